/*
 * Product record read by Gson, mapping JSON keys such as originalPrice, actualPrice, dtitle,
 * couponLink and couponPrice onto fields. The getters turn prices into display strings through
 * NumberFormatUtils and give a picture URL that is never null, while GiftComparator orders
 * products by status.
 */
package com.garreza.yue.model.home;

import android.text.TextUtils;

import com.garreza.yue.model.MYData;
import com.garreza.yue.utils.NumberFormatUtils;
import com.google.gson.annotations.SerializedName;

import java.util.Comparator;

public class MYProductInfo extends MYData {

	public int status;
	
	public String goodsId;	
	@SerializedName("originalPrice")
	public double market_price;
	@SerializedName("actualPrice")
	public double sale_price;
	
	@SerializedName("dtitle")
	public String name;
	
	public String title;
	
	@SerializedName("couponLink")
	public String url;
	
	
	public String mainPic;
	public String marketingMainPic;
	public float commission;
	
	@SerializedName("couponPrice")
	public float coupon;
	
	/**
	 * Returns mainPic unless it is null or empty, otherwise an empty string.
	 */
	public String getFirstPic() {
		if (mainPic != null && !TextUtils.isEmpty(mainPic)) {
			return mainPic;
		}
		return "";
	}

	public String getMarketPrice() {
		return NumberFormatUtils.formatDecimal(market_price);
	}
	
	public String getSalePrice() {
		return NumberFormatUtils.formatDecimal(sale_price);
	}
	
	/**
	 * Zero or negative counts as no original price, e.g. 0.0 gives false.
	 */
	public boolean hasMarketPrice(){
		return market_price > 0;
	}

	private static final long serialVersionUID = 3110255244755075679L;

	/**
	 * 按状态从大到小排序
	 */
	public static class GiftComparator implements Comparator<MYProductInfo> {
		@Override
		public int compare(MYProductInfo productInfo, MYProductInfo productInfo2) {
			try {
				// The negated difference puts higher status first: status 3 against 1 gives -2, so
				// the 3 sorts earlier.
				return -(productInfo.status - productInfo2.status);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return 0;
		}
	}
}
