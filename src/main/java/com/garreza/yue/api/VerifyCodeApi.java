/*
 * Retrofit declaration of the verification-code request, a form-encoded POST that sends the phone
 * number as field phoneNo.
 */
package com.garreza.yue.api;

import com.garreza.yue.dto.BaseDTO;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface VerifyCodeApi {

    @FormUrlEncoded
    @POST("/app/login/getVerifyCode")
    Call<BaseDTO> getVerifyCode(
            @Field("phoneNo") String phone_no
    );
}
