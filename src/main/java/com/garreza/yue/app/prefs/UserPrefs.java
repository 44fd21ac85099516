/*
 * Keeps the current user as JSON under user_json in the current_user preferences file.
 */
package com.garreza.yue.app.prefs;

import android.text.TextUtils;

import com.garreza.yue.model.UserInfo;
import com.garreza.yue.utils.JsonUtils;

@PrefName("current_user")
public class UserPrefs extends PrefsBase {

    public static UserInfo getUser() {
        String json =  getPrefs().getString("user_json", null);
        // A missing or empty string returns null without parsing.
        if (TextUtils.isEmpty(json)) {
            return null;
        } else {
            return JsonUtils.fromJson(json, UserInfo.class);
        }

    }

    public static void clearAll() {
        // apply returns before the data reaches disk, unlike the commit used by saveUser.
        getEditor().clear().apply();
    }

    public static void saveUser(UserInfo userInfo) {
        String data =  JsonUtils.toJson(userInfo);
        // commit blocks until the user JSON is written.
        getEditor().putString("user_json", data).commit();
    }

}
