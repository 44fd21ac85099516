package com.garreza.yue.application;

import com.squareup.leakcanary.internal.LeakCanaryInternals;

/**
 * The app as each test starts it. A device starts MyApplication once per process; a test run
 * starts it once per test in one process, so LeakCanary's record of its earlier install is cleared
 * first.
 */
public class TestMyApplication extends MyApplication {

    @Override
    public void onCreate() {
        LeakCanaryInternals.installedRefWatcher = null;
        super.onCreate();
    }
}
