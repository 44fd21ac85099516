/*
 * Loads the activity catalogue for a type without blocking: the call is built on the ApiClient
 * Retrofit, not on BaseService's mainRetrofit, and its outcome goes to the caller's ApiCallback.
 */
package com.garreza.yue.api;

import com.garreza.yue.converter.ApiCallback;
import com.garreza.yue.converter.ApiClient;
import com.garreza.yue.converter.ResponseCallback;
import com.garreza.yue.dto.HomeActivityListDTO;

import retrofit2.Call;

public class ActivityService extends BaseService {

    private static final ActivityApi activityApi = ApiClient.getApiRetrofit().create(ActivityApi.class);

    public static void loadActivities(int type, ApiCallback<HomeActivityListDTO> apiCallback) {
        Call<HomeActivityListDTO> call = activityApi.getActivityCatalogue(type);
        // enqueue returns at once; the answer arrives later through the ResponseCallback wrapper.
        call.enqueue(new ResponseCallback<HomeActivityListDTO>(apiCallback));
    }
}
