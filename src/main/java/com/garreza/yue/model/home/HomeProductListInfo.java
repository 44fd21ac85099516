/*
 * Wraps products read by Gson from the JSON key list into MYProductInfo entries.
 */
package com.garreza.yue.model.home;

import com.garreza.yue.model.MYData;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HomeProductListInfo extends MYData {
	@SerializedName("list")
	public ArrayList<MYProductInfo> productInfos;
}
