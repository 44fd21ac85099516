/*
 * Fetches the recommendation list on the shared mainRetrofit, without parameters, and delivers the
 * queued call's result to the callback.
 */
package com.garreza.yue.api;

import com.garreza.yue.converter.ApiCallback;
import com.garreza.yue.converter.ResponseCallback;
import com.garreza.yue.dto.HomeRecommendListDTO;

import retrofit2.Call;

public class RecommendService extends BaseService {

    private static final RecommendApi recommendApi = mainRetrofit.create(RecommendApi.class);

    public static void loadRecommendList(ApiCallback<HomeRecommendListDTO> apiCallback) {
        Call<HomeRecommendListDTO> call = recommendApi.getRecommendList();
        call.enqueue(new ResponseCallback<HomeRecommendListDTO>(apiCallback));
    }
}
