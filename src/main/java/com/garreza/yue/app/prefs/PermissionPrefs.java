/*
 * Records privacy agreement and a permission-request flag in the permission preferences file;
 * reads of either flag default to false when the key is absent.
 */
package com.garreza.yue.app.prefs;

@PrefName("permission")
public class PermissionPrefs extends PrefsBase {
    private static final String KEY_PRIVACY_PROTOCOL = "protocol_privacy";
    private static final String KEY_EVER_PERMISSION_REQUEST = "permission_request";

    public static boolean isPrivacyProtocolAgreed(){
        return getPrefs().getBoolean(KEY_PRIVACY_PROTOCOL,false);
    }

    public static void savePrivacyProtocolAgreed(){
        getPrefs().edit().putBoolean(KEY_PRIVACY_PROTOCOL,true).commit();
    }

    /**
     * Writes false explicitly instead of removing the key; commit blocks until the value is saved.
     */
    public static void resetPermissionRequest(){
        getPrefs().edit().putBoolean(KEY_EVER_PERMISSION_REQUEST,false).commit();
    }


}
