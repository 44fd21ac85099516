/*
 * Styles the status bar for BaseActivity screens according to the activity's status bar mode.
 * setupStatusBar applies the bar color and the system UI flags for that mode. In modes 2 and 3 the
 * bar is transparent and content is laid out under it, so a top view calls adjustViewForStatusBar
 * to grow by the bar height and push its content below the bar. Nothing changes below Android 5.0,
 * and 5.x gets a plain black bar.
 */
package com.garreza.yue.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.garreza.yue.R;
import com.garreza.yue.module.base.BaseActivity;
import com.mia.commons.device.DisplayUtils;

public class StatusBarUtils {
    /**
     * Read from resources once, when the class loads.
     */
    public static final int STATUS_BAR_LIGHT_COLOR = DisplayUtils.getColor(R.color.statusBarLight);

    public StatusBarUtils() {
    }

    public static boolean isAtLeastMarshmallow() {
        // Android 6.0 is the first level with light status-bar icons.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static void adjustViewForStatusBar(Activity activity, View view) {
        if(activity != null && view != null) {
            if(isAtLeastMarshmallow()) {
                if(activity instanceof BaseActivity) {
                    int mode = ((BaseActivity)activity).getStatusBarMode();
                    // Only modes 2 and 3 set LAYOUT_FULLSCREEN, which places the view under the
                    // bar.
                    if(mode == 2 || mode == 3) {
                        ViewGroup.LayoutParams params = view.getLayoutParams();
                        int originHeightDimen = params.height;
                        int statusBarHeight = DisplayUtils.getStatusBarHeight();
                        int newHeightDimen = params.height;
                        // WRAP_CONTENT and MATCH_PARENT stay unchanged; only a
                        // fixed height grows, e.g. 48 px + 24 px = 72 px. Each call adds the
                        // padding again.
                        newHeightDimen += originHeightDimen == ViewGroup.LayoutParams.WRAP_CONTENT?0:(originHeightDimen == ViewGroup.LayoutParams.MATCH_PARENT?0:statusBarHeight);
                        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                        layoutParams.height = newHeightDimen;
                        // Top padding grows by the same amount, so the content sits below the bar
                        // while the view's background fills the area behind it.
                        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusBarHeight, view.getPaddingRight(), view.getPaddingBottom());
                    }
                }

            }
        }
    }

    public static void setStatusBarMode(Window window, int statusBarMode) {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
        } else {
            int vis = 0;
            // Any other mode clears all flags.
            switch(statusBarMode) {
                // Mode 0 gives dark icons; 1 a stable layout with default icons; 2 dark icons with
                // content under the bar; 3 content under the bar with default icons.
                case 0:
                    vis = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                    break;
                case 1:
                    vis = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                    break;
                case 2:
                    vis = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                    break;
                case 3:
                    vis = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            }

            // setSystemUiVisibility replaces the whole flag set, so flags set earlier are dropped.
            window.getDecorView().setSystemUiVisibility(vis);
        }
    }

    private static void applyStatusBarColor(Window window, int statusBarMode, int statusBarColor) {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
        } else {
            // Transparent in modes 2 and 3 so content drawn under the bar shows through; other
            // modes use the activity's color.
            window.setStatusBarColor(statusBarMode == 2?Color.TRANSPARENT:(statusBarMode == 3?Color.TRANSPARENT:statusBarColor));
        }
    }

    public static void setupStatusBar(BaseActivity activity) {
        if(activity == null) {
        } else {
            int sdkVersion = Build.VERSION.SDK_INT;
            if(sdkVersion < Build.VERSION_CODES.LOLLIPOP) {
            } else {
                Window window = activity.getWindow();
                if(sdkVersion < Build.VERSION_CODES.M) {
                    // API 21 and 22 cannot switch to dark icons, so a black bar keeps the default
                    // white icons readable.
                    window.setStatusBarColor(Color.BLACK);
                } else {
                    // Without FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, setStatusBarColor has no effect.
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    int mode = activity.getStatusBarMode();
                    int color = activity.getStatusBarColor();
                    applyStatusBarColor(window, mode, color);
                    setStatusBarMode(window, mode);
                }
            }
        }
    }
}
