/*
 * Model of a news item: picture URL, title and link URL.
 */
package com.garreza.yue.model;

public class NewsItemInfo extends MYData {
	public String picUrl;
	public String title;
	public String url;
}
