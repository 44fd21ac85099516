/*
 * Response envelope whose data field holds a RecommendBookList.
 */
package com.garreza.yue.dto;

import com.garreza.yue.model.RecommendBookList;

public class RecommendBookListDTO extends BaseDTO {

    public RecommendBookList data;

}
