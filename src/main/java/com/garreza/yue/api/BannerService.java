/*
 * Fetches the home carousel banners asynchronously on the ApiClient Retrofit instead of
 * mainRetrofit; loadBanners takes no input and hands the queued call's outcome to the given
 * callback via ResponseCallback.
 */
package com.garreza.yue.api;

import com.garreza.yue.converter.ApiCallback;
import com.garreza.yue.converter.ApiClient;
import com.garreza.yue.converter.ResponseCallback;
import com.garreza.yue.dto.HomeBannerInfoDTO;

import retrofit2.Call;

public class BannerService extends BaseService {

    private static final BannerApi bannerApi = ApiClient.getApiRetrofit().create(BannerApi.class);

    public static void loadBanners(ApiCallback<HomeBannerInfoDTO> apiCallback) {
        Call<HomeBannerInfoDTO> call = bannerApi.getCarouseList();
        call.enqueue(new ResponseCallback<HomeBannerInfoDTO>(apiCallback));
    }
}
