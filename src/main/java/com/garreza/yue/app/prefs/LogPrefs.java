/*
 * Empties the mia_log preferences file, using apply so the write finishes asynchronously.
 */
package com.garreza.yue.app.prefs;

@PrefName("mia_log")
public class LogPrefs extends PrefsBase {

	public static void clearAll() {
		getEditor().clear().apply();
	}
}
