package com.mia.commons;

import android.app.Application;
import android.content.Context;

/**
 * Holds the Application so library code can reach a context without one being passed in.
 */
public class AppContext {
    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    /**
     * Null until init has been called.
     */
    public static Context getContext() {
        return application;
    }
}
