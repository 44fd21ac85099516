/*
 * Banner data read by Gson, with the JSON key banner filling bannerList; getImageUrl picks a
 * single display image from the two lists.
 */
package com.garreza.yue.model.home;

import com.garreza.yue.model.MYData;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HomeBannerInfo extends MYData {

	@SerializedName("banner")
	public ArrayList<String> bannerList;
	public ArrayList<String> topBanner;
	
	public String topicId;
	public String topicName;
	
	/**
	 * Prefers the first bannerList entry, falls back to the first topBanner entry, and returns an
	 * empty string when both lists are null or empty.
	 */
	public String getImageUrl() {
		if (bannerList != null && !bannerList.isEmpty()) {
			return bannerList.get(0);
		} else if (topBanner != null && !topBanner.isEmpty()) {
			return topBanner.get(0);
		}
		return "";
	}
}
