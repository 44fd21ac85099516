/*
 * Declares the form POST that fetches one page of the book shelf, parsed as HomeBookShelfDTO.
 */
package com.garreza.yue.api;

import com.garreza.yue.dto.HomeBookShelfDTO;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface BookShelfApi {

    @FormUrlEncoded
    @POST("/app/book/shelf")
    Call<HomeBookShelfDTO> getBookShelf(
            @Field("page") int page
    );
}
