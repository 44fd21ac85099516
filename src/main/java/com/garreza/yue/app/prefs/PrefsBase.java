/*
 * Gives annotated subclasses static access to SharedPreferences without passing a file name.
 * getPrefs walks the current call stack to the first class after the PrefsBase frames, reads that
 * class's @PrefName, and opens the named file in private mode. getEditor and clearAll go through
 * getPrefs, so the calling subclass, not PrefsBase, decides which file is used.
 */
package com.garreza.yue.app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.mia.commons.device.DisplayUtils;

abstract public class PrefsBase {

	protected static SharedPreferences openPrefs(String name) {
		if (TextUtils.isEmpty(name)) {
			throw new NullPointerException("Shared preferences name is null or empty");
		}
		return DisplayUtils.getAppContext().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	protected static void clearAll() {
		// Calling this through a subclass, as UserNumberPrefs does, clears that subclass's file,
		// because the caller frame is what selects the name.
		getEditor().clear().commit();
	}

	protected static Editor getEditor() {
		return getPrefs().edit();
	}

	// 从调用栈中找到第一个不是PrefsBase的调用者类名
	private static String getCallerClassName() {
		StackTraceElement[] stElements = Thread.currentThread().getStackTrace();
		String prefsBaseFullName = PrefsBase.class.getName();
		int prefsBaseIdx = 0;
		// Locates the first PrefsBase frame; frames before it, such as Thread.getStackTrace
		// itself, are ignored.
		for (int i = 0; i < stElements.length; i++) {
			if (prefsBaseFullName.equals(stElements[i].getClassName())) {
				prefsBaseIdx = i;
				break;
			}
		}
		// Skips the chain of PrefsBase frames (getPrefName, getPrefs, getEditor and the like); for
		// ChannelPrefs.getChannelCode the first other frame is ChannelPrefs.
		for (int i = prefsBaseIdx + 1; i < stElements.length; i++) {
			String className = stElements[i].getClassName();
			if (!prefsBaseFullName.equals(className)) {
				return className;
			}
		}
		return null;
	}

	protected static SharedPreferences getPrefs() {
		return openPrefs(getPrefName());
	}

	private static String getPrefName() {
		String caller = getCallerClassName();
		if (caller == null) {
			throw new NullPointerException("caller class name is null");
		}
		try {
			Class<?> c = Class.forName(caller);
			PrefName valueAnnotation = c.getAnnotation(PrefName.class);
			if (valueAnnotation == null) {
				throw new RuntimeException("Not found annotation @PrefName on class:" + caller);
			}
			return valueAnnotation.value();
		} catch (Exception e) {
			// Wraps every lookup failure, including a missing annotation or an unloadable class,
			// in a new RuntimeException.
			throw new RuntimeException(e);
		}
	}
}
