/*
 * Adapts a Retrofit Callback to ApiCallback. Every delivered response or failure first triggers
 * onStart. A successful HTTP status with a body whose isSucceeded holds then goes to onSuccess;
 * anything else goes to handleResult or handleError. Some result codes also trigger app-wide
 * actions through the static application context. Exceptions thrown by the ApiCallback are caught
 * and printed, so they do not propagate to Retrofit.
 */
package com.garreza.yue.converter;

import com.garreza.yue.api.UserService;
import com.garreza.yue.application.MyApplication;
import com.garreza.yue.dto.BaseDTO;
import com.garreza.yue.utils.IntentNavigator;
import com.garreza.yue.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResponseCallback<T extends BaseDTO> implements Callback<T> {

    private ApiCallback apiCallback;

    public ResponseCallback(ApiCallback apiCallback) {
        this.apiCallback = apiCallback;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (apiCallback == null) {
            return;
        }
        apiCallback.onStart();
        try {
            if (response.isSuccessful()) {
                BaseDTO body = response.body();

                if (body != null && body.isSucceeded()) {
                    apiCallback.onSuccess(body);
                    return;
                }
                // At most one of session failure, server repair or not-logged-in is acted on. In
                // every case, including a null body, handleResult still runs afterwards.
                if (body != null && body.isSessionFailure()) {
                    ToastUtils.handleSessionFailure(MyApplication.getAppContext());
                } else if (body != null && body.isServerRepair()) {
                    IntentNavigator.openServerRepair(MyApplication.getAppContext(), body.image_url);
                } else if(body != null && body.isNotLogin()) {
                    UserService.clearUser();
                    IntentNavigator.openLogin(MyApplication.getAppContext());
                }
                apiCallback.handleResult(body);
            } else {
                // A non-2xx status passes null as the exception, so any handleError override must
                // accept null.
                apiCallback.handleError(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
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
