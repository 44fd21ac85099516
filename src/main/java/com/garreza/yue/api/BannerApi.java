/*
 * Declares a parameterless POST for the carousel banner list, read as HomeBannerInfoDTO.
 */
package com.garreza.yue.api;

import com.garreza.yue.dto.HomeBannerInfoDTO;

import retrofit2.Call;
import retrofit2.http.POST;

public interface BannerApi {

    @POST("/api/goods/topic/carouse-list")
    Call<HomeBannerInfoDTO> getCarouseList();
}
