/*
 * Response envelope whose data field holds a list of HomeListItemInfo entries.
 */
package com.garreza.yue.dto;

import com.garreza.yue.model.HomeListItemInfo;

import java.util.ArrayList;

public class HomeListItemDTO extends BaseDTO {



    public ArrayList<HomeListItemInfo> data;

}
