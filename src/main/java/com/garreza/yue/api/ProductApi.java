/*
 * Declares the form POST that fetches one page of the goods list, sending the page as pageId.
 */
package com.garreza.yue.api;

import com.garreza.yue.dto.HomeProductListDTO;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ProductApi {

    @FormUrlEncoded
    @POST("/api/goods/get-goods-list")
    Call<HomeProductListDTO> getGoodsList(
            @Field("pageId") int page_id
    );
}
