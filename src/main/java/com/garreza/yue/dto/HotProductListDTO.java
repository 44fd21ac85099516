/*
 * Response envelope whose data field holds a list of MYProductInfo entries.
 */
package com.garreza.yue.dto;

import com.garreza.yue.model.home.MYProductInfo;

import java.util.ArrayList;

public class HotProductListDTO extends BaseDTO {

    public ArrayList<MYProductInfo> data;

}
