/*
 * Base callback whose onStart and onSuccess do nothing until a subclass overrides them. By default
 * a failed business result toasts its non-empty msg, and a transport or HTTP error toasts a
 * network error; overriding shouldShowToast suppresses both.
 */
package com.garreza.yue.converter;

import android.text.TextUtils;

import com.garreza.yue.dto.BaseDTO;
import com.garreza.yue.utils.ToastUtils;

public class ApiCallback<T extends BaseDTO> {

    public void onStart() {

    }

    public void onSuccess(T responseBody) {

    }

    public void handleResult(BaseDTO responseBody) {
        if (responseBody != null) {
            String msg = responseBody.msg;
            if (!TextUtils.isEmpty(msg) && shouldShowToast()) {
                ToastUtils.showToast(msg);
            }
        }
    }

    public void handleError(Exception e) {
        if (shouldShowToast()) {
            showNetworkError();
        }
    }

    protected boolean shouldShowToast() {
        return true;
    }

    public void showNetworkError() {
        ToastUtils.showNetworkError();
    }
}
