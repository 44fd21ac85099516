/*
 * Declares a parameterless POST for the recommendation list, read as HomeRecommendListDTO.
 */
package com.garreza.yue.api;

import com.garreza.yue.dto.HomeRecommendListDTO;

import retrofit2.Call;
import retrofit2.http.POST;

public interface RecommendApi {

    @POST("/app/recommend/list")
    Call<HomeRecommendListDTO> getRecommendList();
}
