/*
 * Small static helpers that all start from the context MyApplication returns: toasts that are
 * skipped without a context or text, a session-failure step that clears the stored user and then
 * opens login, build flags read from boolean resources, and device and network facts. Nothing is
 * cached, so each call reads the context, the resources or the system properties again.
 */
package com.garreza.yue.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;
import android.widget.Toast;

import com.garreza.yue.R;
import com.garreza.yue.api.UserService;
import com.garreza.yue.application.MyApplication;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

/**
 * Toasts, the session-failure reaction, the build flags (boolean resources) and device facts.
 * Everything uses the application context.
 */
public class ToastUtils {

    /**
     * Null or empty text and a missing context both return without a toast; the duration is always
     * the short one.
     */
    public static void showToast(String text) {
        Context context = MyApplication.getAppContext();
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Resolves the resource through the application context and passes it to showToast, so an
     * empty resource string shows nothing as well.
     */
    public static void show(int resId) {
        Context context = MyApplication.getAppContext();
        if (context != null) {
            showToast(context.getString(resId));
        }
    }

    public static void showNetworkError() {
        showToast("网络连接失败，请稍后重试");
    }

    /**
     * The session is no longer valid: the user is cleared and the login screen opens.
     */
    public static void handleSessionFailure(Context context) {
        // The stored user is cleared first, and only then is the login screen opened with the
        // context the caller passed.
        UserService.clearUser();
        IntentNavigator.openLogin(context);
    }

    /**
     * True when this process is the app's main one; also true when the process is not listed.
     */
    public static boolean isMainProcess() {
        Context context = MyApplication.getAppContext();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing ActivityManager is handled like an empty list, so the method falls through to
        // true.
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // Only the entry with this process's pid decides. A name equal to the package name
                // means the main process; a secondary process, whose name adds a suffix to the
                // package name, gives false.
                if (process.pid == Process.myPid()) {
                    return context.getPackageName().equals(process.processName);
                }
            }
        }
        return true;
    }

    public static boolean isReaderVariant() {
        return readFlag(R.bool.reader_variant);
    }

    public static boolean isExpBuild() {
        return readFlag(R.bool.exp_build);
    }

    public static boolean isTestEnvironment() {
        return readFlag(R.bool.test_environment);
    }

    /**
     * Without a context every flag reads as false instead of throwing.
     */
    private static boolean readFlag(int resId) {
        Context context = MyApplication.getAppContext();
        return context != null && context.getResources().getBoolean(resId);
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * The first IPv4 address of a network interface that is not loopback; "" when there is none.
     */
    public static String getIpAddress() {
        try {
            // Interfaces and addresses are taken in the order the system lists them, so on a
            // device with several the first IPv4 match wins; IPv6 addresses are skipped.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while reading the interfaces falls through to the empty string below.
            e.printStackTrace();
        }
        return "";
    }
}
