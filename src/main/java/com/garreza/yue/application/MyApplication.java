/*
 * Sets up the application at startup. onCreate stores the Application in a static field, then
 * initialises AppContext, the release channel and AppManager in every process. Non-main processes
 * stop there, and only the main process goes on to install LeakCanary, set up image loading, the
 * pull-to-refresh header factory, the WeChat API registration, and FileDownloader's connection
 * settings and save path. getAppContext and getRefWatcher expose the stored statics to code that
 * has no Context of its own.
 */
package com.garreza.yue.application;

import android.app.Application;
import android.content.Context;

import com.garreza.yue.app.manager.AppManager;
import com.garreza.yue.app.storage.StorageUtils;
import com.garreza.yue.uiwidget.ptr.PullToRefreshHeader;
import com.garreza.yue.utils.ChannelUtils;
import com.garreza.yue.utils.ToastUtils;
import com.garreza.yue.utils.WeChatConfig;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection;
import com.liulishuo.filedownloader.services.DownloadMgrInitialParams;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.mia.commons.AppContext;
import com.mia.commons.image.Images;
import com.mia.commons.widget.ptr.PullToRefresh;
import com.mia.commons.widget.ptr.PullToRefreshHeaderBase;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class MyApplication extends Application {
    private static Application appContext;
    private static RefWatcher refWatcher;

    public static Application getAppContext() {
        return appContext;
    }

    private static void registerWxApi(IWXAPI wxApi) {
    }

    public static RefWatcher getRefWatcher() {
        return refWatcher;
    }

    private void initModules() {
        AppManager.getInstance().initialize(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that getAppContext, which ResponseCallback uses for navigation, returns
        // this instance instead of null once onCreate has begun.
        appContext = this;
        AppContext.init(appContext);

        // 初始化出包渠道
        ChannelUtils.initChannel(appContext);

        initModules();

        // Returning here leaves refWatcher null in secondary processes, so getRefWatcher returns
        // null there.
        if (!ToastUtils.isMainProcess()) {
            return;
        }

        refWatcher = LeakCanary.install(appContext);
        Images.initialize(appContext);

        // pull to refresh
        PullToRefresh.init(new PullToRefresh.HeaderGenerator() {
            @Override
            public PullToRefreshHeaderBase makeHeader(Context context) {
                return new PullToRefreshHeader(context);
            }
        });

        // 注册微信
        IWXAPI weChatApi = WXAPIFactory.createWXAPI(appContext, WeChatConfig.WECHAT_APP_ID, true);
        weChatApi.registerApp(WeChatConfig.WECHAT_APP_ID);
        registerWxApi(weChatApi);

        // 初始化下载
        DownloadMgrInitialParams.InitCustomMaker creator = FileDownloader.setupOnApplicationOnCreate(this);
        FileDownloadUrlConnection.Configuration connectionBuilder = new FileDownloadUrlConnection.Configuration();
        // 15 * 1000 gives 15000 milliseconds, and the same value is used for both the connect and
        // read timeouts.
        connectionBuilder.connectTimeout(15 * 1000);
        connectionBuilder.readTimeout(15 * 1000);
        creator.connectionCreator(new FileDownloadUrlConnection.Creator(connectionBuilder));
        // commit makes FileDownloader use the connection creator configured above.
        creator.commit();
        FileDownloadUtils.setDefaultSaveRootPath(StorageUtils.getStoragePath());
    }
}
