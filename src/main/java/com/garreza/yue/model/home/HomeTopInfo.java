/*
 * Top-of-home data: banner and activity lists share the inner BannerInfo pair of image and target
 * URLs, next to a list of MYPromote entries.
 */
package com.garreza.yue.model.home;

import com.garreza.yue.model.MYData;
import com.garreza.yue.model.MYPromote;

import java.util.ArrayList;

public class HomeTopInfo extends MYData {
	
	/**
	 * Non-static inner class, so each instance is tied to an enclosing HomeTopInfo.
	 */
	public class BannerInfo extends MYData {
		public String img_url;
		public String target_url;
	}
	
	public ArrayList<BannerInfo> banners;
	public ArrayList<BannerInfo> activitys;
	
	public ArrayList<MYPromote> promotes;
	
}
