/*
 * Response envelope whose data field holds a HomeListInfo.
 */
package com.garreza.yue.dto;

import com.garreza.yue.model.home.HomeListInfo;

public class HomeListDTO extends BaseDTO {

    public HomeListInfo data;

}
