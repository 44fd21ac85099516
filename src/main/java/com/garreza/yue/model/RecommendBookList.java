/*
 * Model of a titled book list; books may be null when absent.
 */
package com.garreza.yue.model;

import java.util.ArrayList;

public class RecommendBookList extends MYData {
	public String title;
	public ArrayList<BookInfo> books;
}
