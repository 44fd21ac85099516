/*
 * Persists the IMEI and MAC address used by DeviceInfo in a private shared preferences file, under
 * one string key each. Getters return null when nothing was saved, which DeviceInfo treats as the
 * cue to query the device. Writes use apply, so they complete asynchronously.
 */
package com.mia.commons.device;

import android.content.Context;
import android.content.SharedPreferences;

import com.mia.commons.AppContext;

class PreferenceStore {
    private static SharedPreferences.Editor getEditor() {
        return getPreferences().edit();
    }

    static void saveImei(String imei) {
        getEditor().putString("imei", imei).apply();
    }

    static String getImei() {
        return getPreferences().getString("imei", null);
    }

    static void saveMacAddress(String macAddress) {
        getEditor().putString("mac_address", macAddress).apply();
    }

    static String getMacAddress() {
        return getPreferences().getString("mac_address", null);
    }

    private static SharedPreferences getPreferences() {
        return AppContext.getContext().getSharedPreferences(
                "mia_commons_pref",
                Context.MODE_PRIVATE
        );
    }
}
