/*
 * Book model; every field, progress and creation time included, is a String.
 */
package com.garreza.yue.model;

public class BookInfo extends MYData {
	public String id;
	public String imageUrl;
	public String name;
	public String author;
	public String description;
	public String statusName;
	public String readProgress;
	public String createTime;
}
