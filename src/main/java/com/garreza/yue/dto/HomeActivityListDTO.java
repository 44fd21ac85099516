/*
 * Response envelope whose data field holds a list of HomeActivityListInfo entries.
 */
package com.garreza.yue.dto;

import com.garreza.yue.model.home.HomeActivityListInfo;

import java.util.ArrayList;

public class HomeActivityListDTO extends BaseDTO {

    public ArrayList<HomeActivityListInfo> data ;

}
