/*
 * Response envelope whose data field holds a BookDetailInfo.
 */
package com.garreza.yue.dto;

import com.garreza.yue.model.BookDetailInfo;

public class BookDetailInfoDTO extends BaseDTO {

    public BookDetailInfo data ;


}
