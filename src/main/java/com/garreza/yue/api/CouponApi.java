/*
 * Declares the form POST that asks for the privilege link of a goods id, parsed as CouponLinkDTO.
 */
package com.garreza.yue.api;

import com.garreza.yue.dto.CouponLinkDTO;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface CouponApi {

    @FormUrlEncoded
    @POST("/api/tb-service/get-privilege-link")
    Call<CouponLinkDTO> getPrivilegeLink(
            @Field("goodsId") String goods_id
    );
}
