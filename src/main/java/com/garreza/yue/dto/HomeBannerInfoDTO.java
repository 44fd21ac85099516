/*
 * Response envelope whose data field holds a list of HomeBannerInfo entries.
 */
package com.garreza.yue.dto;

import com.garreza.yue.model.home.HomeBannerInfo;

import java.util.ArrayList;

public class HomeBannerInfoDTO extends BaseDTO {

    public ArrayList<HomeBannerInfo> data;

}
