/*
 * Formats a string resource through the shared application context, returning null while no
 * context is available.
 */
package com.mia.commons.device;

import android.content.Context;

import com.mia.commons.AppContext;

public class AppStrings {
    public static String getString(int resId, Object... args) {
        Context context = AppContext.getContext();
        if (context == null) {
            return null;
        }
        return context.getString(resId, args);
    }
}
