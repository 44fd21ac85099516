/*
 * Launch screen that gates startup in a fixed order: the privacy dialog until accepted, then a
 * request for any denied permissions, then an ad request and a timed wait before choosing the next
 * screen. Refusing the dialog finishes the activity. The ad response is saved through AdPagesPrefs
 * rather than passed along, and the final step reads AdPagesPrefs back, so whatever it holds about
 * 1.5 s after loadAd decides between AdActivity and home. Back presses are ignored throughout.
 */
package com.garreza.yue.module.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.garreza.yue.R;
import com.garreza.yue.api.AdService;
import com.garreza.yue.app.prefs.AdPagesPrefs;
import com.garreza.yue.app.prefs.PermissionPrefs;
import com.garreza.yue.converter.ApiCallback;
import com.garreza.yue.dto.AdPagesDto;
import com.garreza.yue.model.AdPagesModel;
import com.garreza.yue.module.base.BaseActivity;
import com.garreza.yue.module.base.SwipeBackActivity;
import com.garreza.yue.utils.IntentNavigator;
import com.garreza.yue.utils.PermissionUtils;

@SwipeBackActivity.NoSwipeBack
public class AppStartActivity extends BaseActivity implements Handler.Callback, ProtocolPrivacyDialog.ProtocolPrivacyListener {
    /**
     * Matched in onRequestPermissionsResult to resume the startup chain.
     */
    private static final int REQUEST_PERMISSION_CODE = 1001;

    private Handler handler;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appstart);
        if (!PermissionPrefs.isPrivacyProtocolAgreed()) {
            ProtocolPrivacyDialog dialog = new ProtocolPrivacyDialog(this);
            dialog.setListener(this);
            dialog.show();
        } else {
            checkPermissions();
        }
    }

    private void initExtras() {
    }

    private void checkPermissions() {
        String[] deniedPermissions = PermissionUtils.getDeniedPermissions();
        // Null here means nothing is denied, so go straight to the ad step.
        if (deniedPermissions == null) {
            loadAd();
        } else {
            // Reset before the request is made.
            PermissionPrefs.resetPermissionRequest();
            PermissionUtils.requestPermissions(this, deniedPermissions, REQUEST_PERMISSION_CODE);
        }
    }

    private void loadAd() {
        // The request is asynchronous; its response only matters if saved before message 1 is
        // handled.
        AdService.loadAd("1003402000001", new ApiCallback<AdPagesDto>() {
            @Override
            protected boolean shouldShowToast() {
                return false;
            }

            @Override
            public void onSuccess(AdPagesDto resp) {
                Log.e("dev", "广告zz");
                AdPagesPrefs.saveAdPages(resp);
            }
        });
        // The handler exists only from here on, so handleMessage runs only after loadAd.
        handler = new Handler(this);
        handler.sendEmptyMessageDelayed(0, 500);
        initExtras();
    }

    @Override
    public void onRefuse() {
        finish();
    }

    @Override
    public void onAccept() {
        PermissionPrefs.savePrivacyProtocolAgreed();
        checkPermissions();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Message 0 arrives after 500 ms and schedules message 1 after another 1000 ms, about
            // 1500 ms in total.
            case 0:
                handler.sendEmptyMessageDelayed(1, 1000);
                break;
            case 1:
                AdPagesModel adPages = AdPagesPrefs.getAdPages();
                // The ad screen gets the model as its extra; otherwise home opens directly. Either
                // way this screen finishes.
                if (adPages != null) {
                    IntentNavigator.openAdActivity(this, adPages);
                } else {
                    IntentNavigator.openHome(this);
                }
                finish();
                break;
        }
        // Returns true for every message, known or not.
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Proceeds to the ad step whatever the result code.
        loadAd();
    }

    @Override
    public void onBackPressed() {
        return;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Continues whether or not the permissions were granted.
        if (requestCode == REQUEST_PERMISSION_CODE) {
            loadAd();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public int getThemeResId() {
        return 0;
    }

    @Override
    public int getMenuResId() {
        return 0;
    }
}
