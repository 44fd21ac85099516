/*
 * Delegates to PrefsBase.clearAll; as the calling frame, this class supplies the user_number file.
 */
package com.garreza.yue.app.prefs;

@PrefName("user_number")
public class UserNumberPrefs extends PrefsBase{

	/**
	 * 清除所有用户偏好设置
	 */
	public static void clearAll() {
		PrefsBase.clearAll();
	}
}
