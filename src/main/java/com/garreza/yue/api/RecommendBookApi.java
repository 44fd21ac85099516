/*
 * Declares the form POST that fetches one page of books for a recommendation id as
 * RecommendBookListDTO.
 */
package com.garreza.yue.api;

import com.garreza.yue.dto.RecommendBookListDTO;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface RecommendBookApi {

    @FormUrlEncoded
    @POST("/app/recommend/books")
    Call<RecommendBookListDTO> getRecommendBooks(
            @Field("recommendId") String recommend_id,
            @Field("page") int page
    );
}
