package com.garreza.yue.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.garreza.yue.R;
import com.garreza.yue.module.base.BaseActivity;
import com.mia.commons.device.DisplayUtils;

public class StatusBarUtils {
    public static final int STATUS_BAR_LIGHT_COLOR = DisplayUtils.getColor(R.color.statusBarLight);

    public StatusBarUtils() {
    }

    public static boolean isAtLeastMarshmallow() {
        // 23 is Android 6.0, the first level with light status-bar icons.
        return Build.VERSION.SDK_INT >= 23;
    }

    public static void adjustViewForStatusBar(Activity activity, View view) {
        if(activity != null && view != null) {
            if(isAtLeastMarshmallow()) {
                if(activity instanceof BaseActivity) {
                    int mode = ((BaseActivity)activity).getStatusBarMode();
                    // Modes 2 and 3 lay content out behind the status bar, so the view is grown
                    // and padded by the bar height.
                    if(mode == 2 || mode == 3) {
                        ViewGroup.LayoutParams params = view.getLayoutParams();
                        int originHeightDimen = params.height;
                        int statusBarHeight = DisplayUtils.getStatusBarHeight();
                        int newHeightDimen = params.height;
                        // -2 is WRAP_CONTENT and -1 MATCH_PARENT and those stay unchanged; only a
                        // fixed height grows, e.g. 48 px + 24 px = 72 px. Each call adds the
                        // padding again.
                        newHeightDimen += originHeightDimen == -2?0:(originHeightDimen == -1?0:statusBarHeight);
                        ViewGroup.LayoutParams params1 = view.getLayoutParams();
                        params1.height = newHeightDimen;
                        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusBarHeight, view.getPaddingRight(), view.getPaddingBottom());
                    }
                }

            }
        }
    }

    public static void setStatusBarMode(Window window, int statusBarMode) {
        if(Build.VERSION.SDK_INT < 23) {
        } else {
            int vis = 0;
            // 8192 is LIGHT_STATUS_BAR, 256 LAYOUT_STABLE, 9216 = 8192 + LAYOUT_FULLSCREEN (1024),
            // 1280 = 1024 + 256. Any other mode clears all flags.
            switch(statusBarMode) {
                case 0:
                    vis = 8192;
                    break;
                case 1:
                    vis = 256;
                    break;
                case 2:
                    vis = 9216;
                    break;
                case 3:
                    vis = 1280;
            }

            window.getDecorView().setSystemUiVisibility(vis);
        }
    }

    private static void applyStatusBarColor(Window window, int statusBarMode, int statusBarColor) {
        if(Build.VERSION.SDK_INT < 23) {
        } else {
            // Transparent in modes 2 and 3 so the content behind the bar shows through.
            window.setStatusBarColor(statusBarMode == 2?0:(statusBarMode == 3?0:statusBarColor));
        }
    }

    public static void setupStatusBar(BaseActivity activity) {
        if(activity == null) {
        } else {
            int sdkVersion = Build.VERSION.SDK_INT;
            if(sdkVersion < 21) {
            } else {
                Window window = activity.getWindow();
                if(sdkVersion < 23) {
                    // -16777216 is opaque black (0xFF000000).
                    window.setStatusBarColor(-16777216);
                } else {
                    // Integer.MIN_VALUE is FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS; without it
                    // setStatusBarColor has no effect.
                    window.addFlags(Integer.MIN_VALUE);
                    int mode = activity.getStatusBarMode();
                    int color = activity.getStatusBarColor();
                    applyStatusBarColor(window, mode, color);
                    setStatusBarMode(window, mode);
                }
            }
        }
    }
}
