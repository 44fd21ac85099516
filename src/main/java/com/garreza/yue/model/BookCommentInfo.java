/*
 * Model of one book comment: commenter icon and name, text, time.
 */
package com.garreza.yue.model;

public class BookCommentInfo extends MYData {
	public String userIcon;
	public String userName;
	public String comment;
	public String comment_time;
}
