/*
 * Declares the form POST that asks for the ad at a given position and parses the reply as
 * AdPagesDto.
 */
package com.garreza.yue.api;

import com.garreza.yue.dto.AdPagesDto;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface AdApi {

    @FormUrlEncoded
    @POST("/app/ad/getAd")
    Call<AdPagesDto> getAd(
            @Field("position") String position
    );
}
