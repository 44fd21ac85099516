/*
 * Retrofit declaration of a parameterless logout POST that returns a BaseDTO.
 */
package com.garreza.yue.api;

import com.garreza.yue.dto.BaseDTO;

import retrofit2.Call;
import retrofit2.http.POST;

public interface LogoutApi {

    @POST("/app/login/logOut")
    Call<BaseDTO> logOut();

}
