/*
 * Loads one page of the books under a recommendation through mainRetrofit; recommendId and page
 * are sent unchanged and the queued call's result goes to the caller's ApiCallback.
 */
package com.garreza.yue.api;

import com.garreza.yue.converter.ApiCallback;
import com.garreza.yue.converter.ResponseCallback;
import com.garreza.yue.dto.RecommendBookListDTO;

import retrofit2.Call;

public class RecommendBookService extends BaseService {

    private static final RecommendBookApi recommendBookApi = mainRetrofit.create(RecommendBookApi.class);

    public static void loadRecommendBooks(String recommendId, int page, ApiCallback<RecommendBookListDTO> apiCallback) {
        Call<RecommendBookListDTO> call = recommendBookApi.getRecommendBooks(recommendId, page);
        call.enqueue(new ResponseCallback<RecommendBookListDTO>(apiCallback));
    }
}
