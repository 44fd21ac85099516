/*
 * Model of a recommendation group: id, title and its list of books.
 */
package com.garreza.yue.model;

import java.util.ArrayList;

public class HomeRecommendInfo extends MYData {
	public String recommendId;
	public String title;
	public ArrayList<BookInfo> books;
}
