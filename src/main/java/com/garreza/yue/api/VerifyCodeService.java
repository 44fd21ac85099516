/*
 * Asks the server to send a verification code to a phone number, using a VerifyCodeApi proxy built
 * once from mainRetrofit and reporting to the ApiCallback through ResponseCallback.
 */
package com.garreza.yue.api;

import com.garreza.yue.converter.ApiCallback;
import com.garreza.yue.converter.ResponseCallback;
import com.garreza.yue.dto.BaseDTO;

import retrofit2.Call;

public class VerifyCodeService extends BaseService {

    private static final VerifyCodeApi verifyCodeApi = mainRetrofit.create(VerifyCodeApi.class);

    public static void sendVerifyCode(String phone_no, ApiCallback<BaseDTO> apiCallback) {
        Call<BaseDTO> call = verifyCodeApi.getVerifyCode(phone_no);
        call.enqueue(new ResponseCallback<BaseDTO>(apiCallback));
    }
}
