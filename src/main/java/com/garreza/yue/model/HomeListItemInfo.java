/*
 * Model of a home list entry: image, title, author info, the int zan and a share URL. Author and
 * Share are nested types, filled from sub-objects of the entry.
 */
package com.garreza.yue.model;

public class HomeListItemInfo extends MYData {
	public String image;
	public String title;
	public Author user_info;
	public int zan;
	public Share share;

	public static class Author extends MYData {
		public String avatar;
		public String tags;
		public String nickname;
	}

	public static class Share extends MYData {
		public String url;
	}

	/**
	 * Empty string, never null, when there is no image.
	 */
	public String getImageUrl() {
		return image == null ? "" : image;
	}
}
