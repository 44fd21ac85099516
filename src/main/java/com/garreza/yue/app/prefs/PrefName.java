/*
 * Names the preferences file for a PrefsBase subclass; runtime retention lets PrefsBase read it
 * through reflection.
 */
package com.garreza.yue.app.prefs;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 指明一个prefs文件的名称
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface PrefName {
	public String value();
}
