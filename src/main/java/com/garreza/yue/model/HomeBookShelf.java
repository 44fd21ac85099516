/*
 * Model of the book shelf reply: a BookInfo list that may be null.
 */
package com.garreza.yue.model;

import java.util.ArrayList;

public class HomeBookShelf extends MYData {
	public ArrayList<BookInfo> books;
}
