/*
 * Response envelope whose data field holds a list of HomeRecommendInfo entries.
 */
package com.garreza.yue.dto;

import com.garreza.yue.model.HomeRecommendInfo;

import java.util.ArrayList;

public class HomeRecommendListDTO extends BaseDTO {

    public ArrayList<HomeRecommendInfo> data;

}
