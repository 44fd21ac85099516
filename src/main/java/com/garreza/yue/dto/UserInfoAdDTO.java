/*
 * Response envelope whose data field holds a UserInfoAd.
 */
package com.garreza.yue.dto;

import com.garreza.yue.model.UserInfoAd;

public class UserInfoAdDTO extends BaseDTO {

    public UserInfoAd data;

}
