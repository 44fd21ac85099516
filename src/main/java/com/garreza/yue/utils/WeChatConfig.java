/*
 * Holds the WeChat app id, picked once for the test or release environment when the interface is
 * initialized.
 */
package com.garreza.yue.utils;

public interface WeChatConfig {
    String WECHAT_APP_ID = ToastUtils.isTestEnvironment()?"YOUR_WECHAT_TEST_APP_ID":"YOUR_WECHAT_APP_ID";
    boolean initialized = initialize();

    static boolean initialize() {
        return true;
    }
}
