/*
 * Response envelope whose data field holds a BookCommentList.
 */
package com.garreza.yue.dto;

import com.garreza.yue.model.BookCommentList;

public class BookCommentListDTO extends BaseDTO {

    public BookCommentList data ;

}
