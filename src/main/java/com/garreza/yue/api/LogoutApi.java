package com.garreza.yue.api;

import com.garreza.yue.dto.BaseDTO;

import f.b_2;
import f.q.l;

public interface LogoutApi {

    @l("/app/login/logOut")
    b_2<BaseDTO> logOut();

}
