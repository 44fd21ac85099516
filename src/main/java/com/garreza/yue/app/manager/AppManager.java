/*
 * Provides a single eagerly created AppManager through getInstance; the constructor runs reset
 * before the instance is published.
 */
package com.garreza.yue.app.manager;

import android.content.Context;

public class AppManager {

    private static volatile AppManager instance = new AppManager();

    public static AppManager getInstance() {
        return instance;
    }

    private AppManager() {
        reset();
    }

    public void reset() {
    }

    public void initialize(Context context) {
    }
}
