/*
 * Response envelope whose data field holds a SearchListInfo.
 */
package com.garreza.yue.dto;

import com.garreza.yue.model.SearchListInfo;

public class SearchListDTO extends BaseDTO {

    public SearchListInfo data;

}
