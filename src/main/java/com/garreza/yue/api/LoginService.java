package com.garreza.yue.api;

import com.garreza.yue.converter.ApiCallback;
import com.garreza.yue.converter.ResponseCallback;
import com.garreza.yue.dto.UserInfoDTO;

import f.b_2;

public class LoginService extends BaseService {

    private static final LoginApi loginApi = mainRetrofit.a(LoginApi.class);

    public static void login(String mobile, String verifyCode, ApiCallback<UserInfoDTO> apiCallback) {
        b_2<UserInfoDTO> call = loginApi.loginByPhone(mobile, verifyCode);
        call.a(new ResponseCallback<UserInfoDTO>(apiCallback));
    }
}
