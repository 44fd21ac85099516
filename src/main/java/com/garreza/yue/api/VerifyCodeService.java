package com.garreza.yue.api;

import com.garreza.yue.converter.ApiCallback;
import com.garreza.yue.converter.ResponseCallback;
import com.garreza.yue.dto.BaseDTO;

import f.b_2;

public class VerifyCodeService extends BaseService {

    private static final VerifyCodeApi verifyCodeApi = mainRetrofit.a(VerifyCodeApi.class);

    public static void sendVerifyCode(String phone_no, ApiCallback<BaseDTO> apiCallback) {
        b_2<BaseDTO> call = verifyCodeApi.getVerifyCode(phone_no);
        call.a(new ResponseCallback<BaseDTO>(apiCallback));
    }
}
