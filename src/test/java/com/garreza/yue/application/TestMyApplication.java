package com.garreza.yue.application;

import com.squareup.leakcanary.internal.LeakCanaryInternals;

import java.io.IOException;

import standin.ApiServer;

/**
 * The app as each test starts it, on a host that stands in for the device and the servers.
 * Retrofit hands its replies to the main thread only on Dalvik, so the host says it is one. The
 * stand-in server serves the whole run (one per sandbox), because the app's Retrofit clients keep
 * the base URL they were built with. A device starts MyApplication once per process; a test run starts it once per
 * test in one process, so LeakCanary's record of its earlier install is cleared first.
 */
public class TestMyApplication extends MyApplication {
    public static ApiServer server;

    @Override
    public void onCreate() {
        System.setProperty("java.vm.name", "Dalvik");
        if (server == null) {
            try {
                server = ApiServer.startForApp();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        // A test with another sandbox has its own app classes and server; the setting follows.
        System.setProperty(ApiServer.BASE_PROPERTY, server.baseUrl());
        LeakCanaryInternals.installedRefWatcher = null;
        super.onCreate();
    }
}
