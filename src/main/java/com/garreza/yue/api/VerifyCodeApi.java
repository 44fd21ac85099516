package com.garreza.yue.api;

import com.garreza.yue.dto.BaseDTO;

import f.b_2;
import f.q.d_2;
import f.q.l;

public interface VerifyCodeApi {

    @d_2
    @l("/app/login/getVerifyCode")
    b_2<BaseDTO> getVerifyCode(
            @f.q.b_2("phoneNo") String phone_no
    );
}
