/*
 * Holds coupon data for one item as strings: URLs, coupon counts and tpwd.
 */
package com.garreza.yue.model.home;

import com.garreza.yue.model.MYData;

public class CouponLinkInfo extends MYData {
	public String itemUrl;
	public String couponTotalCount;
	public String couponRemainCount;
	public String couponClickUrl;
	public String shortUrl;
	public String tpwd;
}
