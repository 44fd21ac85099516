/*
 * Gson model for one featured-list entry; JSON keys commit_user and file fill user_name and image,
 * other fields map by name.
 */
package com.garreza.yue.model.home;

import com.garreza.yue.model.MYData;
import com.google.gson.annotations.SerializedName;

/**
 * 精选里的单品item
 */
public class HomeItemInfo extends MYData {
	
	public String ids;
	@SerializedName("commit_user")
	public String user_name;
	public String head_image;
	public String title;
	public String content;
	@SerializedName("file")
	public String image;
	public String label;
	
}
