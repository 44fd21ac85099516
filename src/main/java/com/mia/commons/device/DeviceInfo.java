/*
 * Reads device and app identifiers as strings for callers. The Android ID and version name come
 * from system services, and the version name is kept in a static field after the first successful
 * lookup. The IMEI and MAC address are read from PreferenceStore first. The telephony or Wi-Fi
 * service is queried only when nothing is stored, and a non-empty result is written back so later
 * calls skip the system query.
 */
package com.mia.commons.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.mia.commons.AppContext;

public class DeviceInfo {

    /**
     * Any exception, such as a missing context, is swallowed and reported as an empty string.
     */
    public static String getAndroidId() {
        String androidId = "";
        try {
            androidId = Settings.Secure.getString(AppContext.getContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            androidId = "";
        }
        return androidId;
    }

    private static String cachedVersionName;
    /**
     * Synchronized so concurrent first calls share one cache check. Only a found package fills the
     * cache, so a failed lookup returns an empty string and is retried on the next call.
     */
    public static synchronized String getVersionName() {
        if (cachedVersionName != null) {
            return cachedVersionName;
        }
        PackageManager pm = AppContext.getContext().getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(
                    AppContext.getContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String versionName = "";
        if (packageInfo != null) {
            versionName = packageInfo.versionName;
            cachedVersionName = versionName;
        }
        return versionName;
    }

    /**
     * The stored value wins over the live device ID, so once a non-empty ID is saved the telephony
     * service is no longer queried. An exception leaves whatever the store returned, and null
     * becomes an empty string.
     */
    public static String getImei() {
        String imei = PreferenceStore.getImei();
        try {
            if (TextUtils.isEmpty(imei)) {
                TelephonyManager manager = (TelephonyManager) AppContext.getContext()
                        .getSystemService(Context.TELEPHONY_SERVICE);
                imei = manager.getDeviceId();
                if (!TextUtils.isEmpty(imei)) {
                    PreferenceStore.saveImei(imei);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imei != null ? imei : "";
    }

    /**
     * Same store-first pattern as getImei, except that any exception, including one from the
     * preference read, returns an empty string.
     */
    public static String getMacAddress() {
        String result = "";
        try {
            String macAddress = PreferenceStore.getMacAddress();
            if (TextUtils.isEmpty(macAddress)) {
                WifiManager wifiMan = (WifiManager) AppContext.getContext()
                        .getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInf = wifiMan.getConnectionInfo();
                macAddress = wifiInf.getMacAddress();
                if (!TextUtils.isEmpty(macAddress)) {
                    PreferenceStore.saveMacAddress(macAddress);
                }
            }
            if (macAddress != null) {
                result = macAddress;
            }
        } catch (Exception exception) {
            result = "";
        }
        return result;
    }
}
