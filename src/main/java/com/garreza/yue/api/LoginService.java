/*
 * Sends a phone-number and verification-code login through a LoginApi proxy built once from the
 * shared mainRetrofit, and passes the asynchronous result to the caller's ApiCallback through
 * ResponseCallback.
 */
package com.garreza.yue.api;

import com.garreza.yue.converter.ApiCallback;
import com.garreza.yue.converter.ResponseCallback;
import com.garreza.yue.dto.UserInfoDTO;

import retrofit2.Call;

public class LoginService extends BaseService {

    private static final LoginApi loginApi = mainRetrofit.create(LoginApi.class);

    public static void login(String mobile, String verifyCode, ApiCallback<UserInfoDTO> apiCallback) {
        Call<UserInfoDTO> call = loginApi.loginByPhone(mobile, verifyCode);
        call.enqueue(new ResponseCallback<UserInfoDTO>(apiCallback));
    }
}
