/*
 * Requests the ad for a position through BaseService's shared mainRetrofit; the call is queued and
 * its result reaches the caller's ApiCallback through ResponseCallback, so loadAd returns before
 * any answer.
 */
package com.garreza.yue.api;

import com.garreza.yue.converter.ApiCallback;
import com.garreza.yue.converter.ResponseCallback;
import com.garreza.yue.dto.AdPagesDto;

import retrofit2.Call;

public class AdService extends BaseService {

    private static final AdApi adApi = mainRetrofit.create(AdApi.class);

    public static void loadAd(String position, ApiCallback<AdPagesDto> apiCallback) {
        Call<AdPagesDto> call = adApi.getAd(position);
        call.enqueue(new ResponseCallback<AdPagesDto>(apiCallback));
    }
}
