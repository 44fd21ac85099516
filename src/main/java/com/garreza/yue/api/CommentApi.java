/*
 * Declares the form POST that submits a comment text for a book id and reads back a BaseDTO.
 */
package com.garreza.yue.api;

import com.garreza.yue.dto.BaseDTO;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface CommentApi {

    @FormUrlEncoded
    @POST("/app/book/comment")
    Call<BaseDTO> submitComment(
            @Field("bookId") String book_id,
            @Field("comment") String comment
    );
}
