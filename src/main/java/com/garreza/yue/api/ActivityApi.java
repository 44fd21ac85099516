/*
 * Declares the Retrofit call that posts the form field type to the activity catalogue endpoint and
 * parses the reply as HomeActivityListDTO.
 */
package com.garreza.yue.api;

import com.garreza.yue.dto.HomeActivityListDTO;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ActivityApi {

    @FormUrlEncoded
    @POST("/api/goods/activity/catalogue")
    Call<HomeActivityListDTO> getActivityCatalogue(
            @Field("type") int type
    );
}
