/*
 * Stores a channel code, its update time, an applied flag and the latest login account in the
 * generic preferences file, which PrefsBase picks from this class's @PrefName.
 */
package com.garreza.yue.app.prefs;

@PrefName("generic")
public class ChannelPrefs extends PrefsBase {

    private static final String KEY_CHANNEL_CODE = "mia_channel_code";
    private static final String KEY_CHANNEL_UPDATE_TIME = "mia_channel_update_time";
    private static final String KEY_CHANNEL_ALREADY_APPLY = "mia_channel_already_apply";
    private static final String KEY_LATEST_LOGIN_ACCOUNT = "latest_loginAccount";

    public static void saveChannelCode(String channelCode) {
        // All three channel keys go in one commit, so the applied flag is set to true on every
        // save.
        getEditor().putString(KEY_CHANNEL_CODE, channelCode).putLong(KEY_CHANNEL_UPDATE_TIME, System.currentTimeMillis()).putBoolean(KEY_CHANNEL_ALREADY_APPLY, true).commit();
    }

    public static void clearChannelCode() {
        // The applied flag is left in place, so isChannelApplied stays true after a saved code is
        // cleared.
        getEditor().remove(KEY_CHANNEL_CODE).remove(KEY_CHANNEL_UPDATE_TIME).commit();
    }

    public static void saveLoginAccount(String loginAccount) {
        getEditor().putString(KEY_LATEST_LOGIN_ACCOUNT, loginAccount).commit();
    }

    public static String getChannelCode() {
        return getPrefs().getString(KEY_CHANNEL_CODE, null);
    }

    public static long getChannelUpdateTime() {
        // Returns 0 when no code has been saved or after clearChannelCode.
        return getPrefs().getLong(KEY_CHANNEL_UPDATE_TIME, 0);
    }

    public static String getLatestLoginAccount() {
        // Defaults to an empty string rather than null.
        return getPrefs().getString(KEY_LATEST_LOGIN_ACCOUNT, "");
    }

    public static boolean isChannelApplied() {
        return getPrefs().getBoolean(KEY_CHANNEL_ALREADY_APPLY, false);
    }
}
