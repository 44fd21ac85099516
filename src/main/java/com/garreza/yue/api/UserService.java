package com.garreza.yue.api;

import com.garreza.yue.app.prefs.LogPrefs;
import com.garreza.yue.app.prefs.UserNumberPrefs;
import com.garreza.yue.app.prefs.UserPrefs;
import com.garreza.yue.model.UserInfo;

public class UserService {

    public static boolean isLoggedIn() {
        return getCurrentUser() != null;
    }

    /**
     * Null when no user is saved.
     */
    public static UserInfo getCurrentUser() {
        return UserPrefs.getUser();
    }

    public static void saveUser(UserInfo userInfo) {
        UserPrefs.saveUser(userInfo);
    }

    public static void clearUser() {
        UserPrefs.clearAll();
        UserNumberPrefs.clearAll();
        LogPrefs.clearAll();
    }

    /**
     * Empty string when no user is logged in.
     */
    public static String getUserId() {
        UserInfo user = getCurrentUser();
        return user == null ? "" : user.user_id;
    }

    /**
     * Empty string when no user is logged in.
     */
    public static String getAuthSession() {
        UserInfo user = getCurrentUser();
        return user == null ? "" : user.auth_session;
    }
}
