/*
 * Gson model for a home activity entry; the JSON keys materialLink and activityLink fill image_url
 * and url.
 */
package com.garreza.yue.model.home;

import com.garreza.yue.model.MYData;
import com.google.gson.annotations.SerializedName;

public class HomeActivityListInfo extends MYData {
	@SerializedName("materialLink")
	public String image_url;			// 商品图片链接
	@SerializedName("activityLink")
	public String url;					// 跳转链接
}
