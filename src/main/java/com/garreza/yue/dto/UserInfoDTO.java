/*
 * Response envelope whose data field holds a UserInfo.
 */
package com.garreza.yue.dto;

import com.garreza.yue.model.UserInfo;

public class UserInfoDTO extends BaseDTO {
    public UserInfo data;
}
