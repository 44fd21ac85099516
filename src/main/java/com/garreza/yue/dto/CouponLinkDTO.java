/*
 * Response envelope whose data field holds a CouponLinkInfo.
 */
package com.garreza.yue.dto;

import com.garreza.yue.model.home.CouponLinkInfo;

public class CouponLinkDTO extends BaseDTO {

    public CouponLinkInfo data;

}
