/*
 * Declares the form POST that logs in with a phone number and verification code and returns
 * UserInfoDTO.
 */
package com.garreza.yue.api;

import com.garreza.yue.dto.UserInfoDTO;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface LoginApi {

    @FormUrlEncoded
    @POST("/app/login/loginByPhone")
    Call<UserInfoDTO> loginByPhone(
            @Field("phoneNo") String phone_no,
            @Field("verifyCode") String verify_code
    );
}
