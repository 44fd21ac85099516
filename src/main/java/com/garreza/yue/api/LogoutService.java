/*
 * Starts an asynchronous logout call through a LogoutApi proxy created once from mainRetrofit, and
 * ResponseCallback routes the outcome to the given ApiCallback.
 */
package com.garreza.yue.api;

import com.garreza.yue.converter.ApiCallback;
import com.garreza.yue.converter.ResponseCallback;
import com.garreza.yue.dto.BaseDTO;

import retrofit2.Call;

public class LogoutService extends BaseService {

    private static final LogoutApi logoutApi = mainRetrofit.create(LogoutApi.class);

    public static void logout(ApiCallback<BaseDTO> apiCallback) {
        Call<BaseDTO> call = logoutApi.logOut();
        call.enqueue(new ResponseCallback<BaseDTO>(apiCallback));
    }
}
