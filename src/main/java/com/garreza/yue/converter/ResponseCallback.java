package com.garreza.yue.converter;

import com.garreza.yue.api.UserService;
import com.garreza.yue.application.MyApplication;
import com.garreza.yue.dto.BaseDTO;
import com.garreza.yue.utils.IntentNavigator;
import com.garreza.yue.utils.ToastUtils;

import f.b_2;
import f.d_2;
import f.l;

public class ResponseCallback<T extends BaseDTO> implements d_2<T> {

    private ApiCallback apiCallback;

    public ResponseCallback(ApiCallback apiCallback) {
        this.apiCallback = apiCallback;
    }

    @Override
    public void a(b_2<T> call, l<T> response) {
        if (apiCallback == null) {
            return;
        }
        apiCallback.onStart();
        try {
            if (response.b()) {
                BaseDTO body = response.a();

                if (body != null && body.isSucceeded()) {
                    apiCallback.onSuccess(body);
                    return;
                }
                if (body != null && body.isSessionFailure()) {
                    ToastUtils.handleSessionFailure(MyApplication.getAppContext());
                } else if (body != null && body.isSeverRepair()) {
                    IntentNavigator.openServerRepair(MyApplication.getAppContext(), body.image_url);
                } else if(body != null && body.isNotLogin()) {
                    UserService.clearUser();
                    IntentNavigator.openLogin(MyApplication.getAppContext());
                }
                apiCallback.handleResult(body);
            } else {
                apiCallback.handleError(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void a(b_2<T> call, Throwable t) {
        try {
            if (apiCallback != null) {
                apiCallback.onStart();
                apiCallback.handleError(new Exception(t));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
