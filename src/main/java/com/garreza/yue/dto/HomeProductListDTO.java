/*
 * Response envelope whose data field holds a HomeProductListInfo.
 */
package com.garreza.yue.dto;

import com.garreza.yue.model.home.HomeProductListInfo;

public class HomeProductListDTO extends BaseDTO {

    public HomeProductListInfo data;

}
