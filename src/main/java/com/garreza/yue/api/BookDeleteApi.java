/*
 * Declares the form POST that sends the books to delete as one bookIds string and reads back a
 * BaseDTO.
 */
package com.garreza.yue.api;

import com.garreza.yue.dto.BaseDTO;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface BookDeleteApi {

    @FormUrlEncoded
    @POST("/app/book/delete")
    Call<BaseDTO> deleteBooks(
            @Field("bookIds") String book_ids
    );
}
