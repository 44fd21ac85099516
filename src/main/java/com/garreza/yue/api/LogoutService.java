package com.garreza.yue.api;

import com.garreza.yue.converter.ApiCallback;
import com.garreza.yue.converter.ResponseCallback;
import com.garreza.yue.dto.BaseDTO;

import f.b_2;

public class LogoutService extends BaseService {

    private static final LogoutApi logoutApi = mainRetrofit.a(LogoutApi.class);

    public static void logout(ApiCallback<BaseDTO> apiCallback) {
        b_2<BaseDTO> call = logoutApi.logOut();
        call.a(new ResponseCallback<BaseDTO>(apiCallback));
    }
}
