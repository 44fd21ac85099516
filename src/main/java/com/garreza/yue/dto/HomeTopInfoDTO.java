/*
 * Response envelope whose data field holds a HomeTopInfo.
 */
package com.garreza.yue.dto;

import com.garreza.yue.model.home.HomeTopInfo;

public class HomeTopInfoDTO extends BaseDTO {

    public HomeTopInfo data;

}
