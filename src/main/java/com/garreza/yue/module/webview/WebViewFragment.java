/*
 * Wraps a WebView in a pull-to-refresh layout inside a loading view, loads a given address and
 * forwards page events to a WebViewListener. lazyLoad configures the WebView and does the first
 * load. Pages on an app host, as judged by isAppHost, get the user id and session as query
 * parameters and request headers, while other hosts don't. PageClient routes every link through
 * shouldOverrideUrlLoading, and ChromeClient turns prompts tagged by callJavascript into listener
 * callbacks. File uploads go through an external chooser whose result returns in onActivityResult.
 */
package com.garreza.yue.module.webview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.JsPromptResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.content.FileProvider;

import com.garreza.yue.api.UserService;
import com.garreza.yue.app.storage.StorageUtils;
import com.garreza.yue.module.base.BaseFragment;
import com.garreza.yue.uiwidget.MYPageLoadingView;
import com.garreza.yue.utils.ChannelUtils;
import com.garreza.yue.utils.IntentNavigator;
import com.garreza.yue.utils.PermissionUtils;
import com.garreza.yue.utils.ToastUtils;
import com.mia.commons.device.DeviceInfo;
import com.mia.commons.widget.ptr.PullToRefreshBase;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class WebViewFragment extends BaseFragment
        implements PullToRefreshBase.OnRefreshListener<WebView>,
        MYPageLoadingView.OnErrorRefreshClickListener {

    /**
     * Read once in getContentView, so the host must set it before the fragment's views are
     * created.
     */
    public boolean pullToRefreshEnabled = true;

    private WebView webView;
    private MYPageLoadingView loadingView;
    private PullToRefreshBase<WebView> refreshLayout;
    /**
     * Host callbacks; every call site checks for null, so events are dropped while no listener is
     * set.
     */
    private WebViewListener listener;
    /**
     * Login values sent as extra request headers to app-host pages; null until buildCookieParams
     * runs in lazyLoad, and headersFor then returns an empty map.
     */
    private Map<String, String> cookieParams;
    private CookieManager cookieManager;
    /**
     * Address last loaded through lazyLoad or loadPage; used as the Referer for the next loadPage.
     */
    private String currentUrl;
    /**
     * Login state at the last onPause; null until the first pause, which makes onResume skip its
     * reload check.
     */
    private Boolean loggedInOnPause;

    /**
     * Pending upload callbacks: per chooser launch only one is set, the single-Uri one from the
     * legacy openFileChooser path or the array one from onShowFileChooser.
     */
    private ValueCallback<Uri> filePathCallback;
    private ValueCallback<Uri[]> filePathCallbackArray;
    /**
     * Photo target for the chooser's camera option, recreated on each launch; if it exists when
     * the chooser returns, it is taken as the result.
     */
    private File cameraFile;

    /**
     * The address travels in the arguments bundle and is read back in lazyLoad.
     */
    public static WebViewFragment newInstance(String url) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Multiple picks arrive as ClipData and a single pick as the data string, and the data string
     * wins when both are present: two ClipData items plus a data string give one Uri. With
     * neither, the camera photo is used if it exists; otherwise null reaches the page.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleFileChooserResult(Intent intent) {
        Uri[] results = null;
        if (intent != null) {
            String dataString = intent.getDataString();
            ClipData clipData = intent.getClipData();
            if (clipData != null) {
                results = new Uri[clipData.getItemCount()];
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    ClipData.Item item = clipData.getItemAt(i);
                    results[i] = item.getUri();
                }
            }

            if (dataString != null) {
                results = new Uri[]{Uri.parse(dataString)};
            }
        }
        // A camera that saved its photo may still return an empty result intent.
        if (results == null && hasCameraFile()) {
            results = new Uri[]{Uri.fromFile(cameraFile)};
        }

        // The callback is cleared after delivery so a later result cannot be sent to it a second
        // time.
        filePathCallbackArray.onReceiveValue(results);
        filePathCallbackArray = null;
    }

    /**
     * Returns the input unchanged when it doesn't start with http, when its host is outside the
     * app domain, or when parsing fails. Addresses on the app domain, or http addresses with no
     * host, are reparsed and rebuilt from the Uri.
     */
    private static String normalizeUrl(String url) {
        if (url == null) return null;
        if (!url.startsWith("http")) {
            return url;
        }
        try {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            if (host != null && !host.endsWith("webapp.example")) {
                return url;
            }

            return uri.buildUpon().build().toString();
        } catch (Exception e) {
            return url;
        }
    }

    /**
     * Only when the user is logged in and the address is http on an app host are userid and
     * sessionid appended as query parameters; for example p?a=1 becomes
     * p?a=1&userid=U&sessionid=S. Any other address, or a parse failure, comes back unchanged.
     */
    private static String appendUserParams(String url) {
        if (url == null) {
            return null;
        }
        if (!UserService.isLoggedIn()
                || !url.startsWith("http")) {
            return url;
        }

        try {
            Uri uri = Uri.parse(url);
            if (!isAppHost(url)) {
                return url;
            }
            Uri.Builder builder = uri.buildUpon();
            builder.appendQueryParameter("userid",
                    UserService.getUserId());
            builder.appendQueryParameter("sessionid",
                    UserService.getAuthSession());
            return builder.build().toString();
        } catch (Exception e) {
            return url;
        }
    }

    /**
     * True only for http or https addresses whose lower-cased host is the app domain or a
     * subdomain of it. A null address, a missing scheme or host, or a parse failure gives false.
     * Login query parameters, login headers, prompt callbacks and bridge actions all depend on
     * this check.
     */
    static boolean isAppHost(String url) {
        if (url == null) {
            return false;
        }
        try {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            String host = uri.getHost();
            if (scheme == null || host == null) {
                return false;
            }
            if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
                return false;
            }
            host = host.toLowerCase(Locale.ROOT);
            return host.equals("webapp.example") || host.endsWith(".webapp.example");
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Other hosts get an empty map, so login values are not sent to them as headers.
     */
    private Map<String, String> headersFor(String url) {
        if (cookieParams == null || !isAppHost(url)) {
            return new HashMap<>();
        }
        return cookieParams;
    }

    /**
     * Used for in-WebView navigation from shouldOverrideUrlLoading. The Referer header is set
     * explicitly from currentUrl before currentUrl moves to the new address, and the listener then
     * hears of the load.
     */
    private void loadPage(String url) {
        Map<String, String> params = new HashMap<>();
        // Outside hosts get the previous address without the login params.
        params.put("Referer", isAppHost(url) ? currentUrl : removeUserParams(currentUrl));
        params.putAll(headersFor(url));
        webView.loadUrl(url, params);
        currentUrl = url;

        if (listener != null) {
            listener.onLoadingUrl(url);
        }
    }

    /**
     * Deletes each userid=value and sessionid=value pair, together with any text joined to the key
     * back to a separator, but keeps the joining separators: p?a=1&userid=5&sessionid=x becomes
     * p?a=1&&. A null address throws inside the try and is returned as null.
     */
    private static String removeUserParams(String url) {
        try {
            return url.replaceAll("([^?&#:/]*)userid=([^&=?#]*)", "")
                    .replaceAll("([^?&#:/]*)sessionid=([^&=?#]*)", "");
        } catch (Exception e) {
            return url;
        }
    }

    private Intent createFileChooserIntent() {
        // The chooser offers any openable file, with camera capture as an extra choice whose photo
        // is written to cameraFile.
        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentSelectionIntent.setType("*/*");
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraFile = StorageUtils.createJpgFile();
        Uri outputUri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String authority = "com.zxhy." + (ToastUtils.isExpBuild() ? "knowledgeaction.exp" : "knowledgeaction") + ".fileprovider";
            outputUri = FileProvider.getUriForFile(getContext(), authority, cameraFile);
        } else {
            outputUri = Uri.fromFile(cameraFile);
        }
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "选择操作");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                new Intent[]{captureIntent});
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
        return chooserIntent;
    }

    private void disableHardwareAcceleration() {
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    private boolean hasCameraFile() {
        return cameraFile != null && cameraFile.exists();
    }

    /**
     * Must run before the first load; lazyLoad calls it first.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void configureWebView() {
        // User Agent
        String ua = webView.getSettings().getUserAgentString();
        // Pages and servers see the app tag, version name and channel after the default user
        // agent.
        webView.getSettings().setUserAgentString(ua + "/zxhy_android " + DeviceInfo.getVersionName() + " " + ChannelUtils.getChannel());
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            // These names are interfaces some WebView versions inject on their own; removing them
            // keeps them out of page JavaScript.
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings()
                    .setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // Pages call bridge methods as knowledgeAction.back() and so on; each action rechecks the
        // host itself.
        webView.addJavascriptInterface(new JsBridge(getActivity(), this, webView),
                "knowledgeAction");
        webView.setWebViewClient(new WebViewFragment.PageClient());
        webView.setWebChromeClient(new WebViewFragment.ChromeClient());
        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimeType, long contentLength) {
                // Downloads are handed to whatever app views the address; if none can, the
                // exception is swallowed and nothing happens.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    // ignore
                }
            }
        });
    }

    private void clearCookies() {
        // Removes every cookie in the app's WebView store, not only those set by setCookies.
        CookieSyncManager.createInstance(getActivity());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initView(View contentView) {
        loadingView.showLoading();
    }

    public void setListener(WebViewListener listener) {
        this.listener = listener;
    }

    /**
     * Loads javascript:prompt('<id>@<type>', <js>), so the value of js becomes the prompt's
     * default value, which ChromeClient.onJsPrompt passes with the type to onJsCallback. js is
     * inserted as code, not as a string. A type containing @ is rejected there, since the message
     * must split into exactly two parts.
     */
    public void callJavascript(String type, String js) {
        if (webView != null) {
            String url = String.format("javascript:prompt('%s@%s', %s)",
                    "mia_android_js_prompt", type, js);
            webView.loadUrl(url, cookieParams);
        }
    }

    /**
     * Only valid after getContentView has created refreshLayout.
     */
    public void setRefreshEnabled(boolean enabled) {
        refreshLayout.setPtrEnabled(enabled);
    }

    @Override
    protected View getContentView() {
        // setup refreshLayout, allow webView support pull-to-refresh
        refreshLayout = new PullToRefreshBase<WebView>(getActivity());
        refreshLayout.setPtrEnabled(pullToRefreshEnabled);
        // create a webView in refreshLayout
        webView = new WebView(getActivity());
        webView.getSettings().setSavePassword(false);

        // Nesting is loadingView, then refreshLayout, then webView; the loading view swaps its
        // content for the loading and error states.
        refreshLayout.addViewForPtrFrameLayout(webView);

        loadingView = new MYPageLoadingView(getActivity());
        loadingView.addView(refreshLayout);
        loadingView.setContentView(refreshLayout);

        // On KitKat versions the WebView is drawn in software instead of on the GPU.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT
                || Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT_WATCH) {
            disableHardwareAcceleration();
        }

        return loadingView;
    }

    /**
     * Sets userId, sessionId and scheme cookies for the app domain and its subdomains; PageClient
     * calls this again on every page start.
     */
    public void setCookies(String url) {
        setCookie(url, "userId=" + UserService.getUserId()
                + ";domain=.webapp.example;Path=/");
        setCookie(url, "sessionId=" + UserService.getAuthSession()
                + ";domain=.webapp.example;Path=/");
        setCookie(url, "scheme=" + (ToastUtils.isExpBuild() ? "knowledgeactionservice" : "knowledgeaction")
                + ";domain=.webapp.example;Path=/");
    }

    public void setCookie(String url, String value) {
        if (cookieManager == null) {
            cookieManager = CookieManager.getInstance();
        }
        cookieManager.setAcceptCookie(true);

        cookieManager.setCookie(url, value);
        // Each cookie is persisted right away: before Lollipop through CookieSyncManager, later
        // through flush.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().sync();
        } else {
            cookieManager.flush();
        }
    }

    /**
     * Order matters: the address is normalised before user params are added, and buildCookieParams
     * must run before headersFor, or the first request would go out without login headers.
     */
    @Override
    public void lazyLoad() {
        configureWebView();
        loadingView.showContent();
        currentUrl = getArgument("url");
        currentUrl = normalizeUrl(currentUrl);
        currentUrl = appendUserParams(currentUrl);
        buildCookieParams();
        setCookies(currentUrl);
        if (currentUrl != null) {
            // This first load sends no Referer and, unlike loadPage, does not call
            // listener.onLoadingUrl.
            webView.loadUrl(currentUrl, headersFor(currentUrl));
        }
    }

    @Override
    public void initData() {
        refreshLayout.setOnRefreshListener(this);
        loadingView.setOnErrorRefreshClickListener(this);
    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }

    public String getPageTitle() {
        return webView.getTitle();
    }

    public void goBackInPage() {
        // Restores the content view in case the network error view was showing.
        loadingView.showContent();
        webView.goBack();
    }

    /**
     * Header names and values mirror the cookies set by setCookies.
     */
    public void buildCookieParams() {
        cookieParams = new HashMap<String, String>();
        cookieParams.put("userId", UserService.getUserId());
        cookieParams.put("sessionId", UserService.getAuthSession());
        cookieParams.put("scheme", ToastUtils.isExpBuild() ? "knowledgeactionservice" : "knowledgeaction");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 10010 is the request code that showFileChooser launches the chooser with.
        if (requestCode == 10010) {
            if (filePathCallback != null) {
                // Legacy single-file path: an existing camera photo takes priority over the picked
                // item, and a missing intent with no photo sends null.
                Uri resultUri = hasCameraFile()
                        ? Uri.fromFile(cameraFile) : intent != null ? intent.getData() : null;
                filePathCallback.onReceiveValue(resultUri);
                filePathCallback = null;
            }
            if (filePathCallbackArray != null) {
                handleFileChooserResult(intent);
            }
        }
    }

    @Override
    public void onDestroy() {
        // The WebView is stopped and destroyed before the fragment's own teardown, and the cookie
        // wipe means login cookies don't outlast the screen.
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
            clearCookies();
        }
        super.onDestroy();
    }

    @Override
    public void onErrorRefreshClick() {
        loadingView.showContent();
        webView.reload();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Remembers the login state so onResume can tell whether the user logged in or out while
        // away.
        loggedInOnPause = UserService.isLoggedIn();
        try {
            // WebView.onPause is looked up by reflection, and any failure is ignored.
            Method pause = webView.getClass().getMethod("onPause");
            pause.invoke(webView);
        } catch (Exception e) {
            // ignore
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<WebView> refreshView) {
        webView.reload();
        // The refresh indicator is closed after 100 ms, whether or not the reload has finished.
        webView.postDelayed(new Runnable() {

            @Override
            public void run() {
                refreshLayout.onRefreshComplete();
            }

        }, 100);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            Method resume = webView.getClass().getMethod("onResume");
            resume.invoke(webView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If the login state changed since onPause, the current page is reloaded with user params
        // added after a login or stripped after a logout; logging in while away, for example, adds
        // userid and sessionid to the page's query.
        if (loggedInOnPause != null
                && loggedInOnPause != UserService.isLoggedIn()) {
            String url = webView.getUrl();
            if (url != null) {
                if (UserService.isLoggedIn()) {
                    url = appendUserParams(url);
                } else {
                    url = removeUserParams(url);
                }
                webView.loadUrl(url, headersFor(url));
            }
        }
    }

    /**
     * Each callback is relayed from PageClient or ChromeClient, except onLoadingUrl, which only
     * loadPage sends.
     */
    public interface WebViewListener {
        void onLoadingUrl(String url);

        void onJsCallback(String type, String data);

        void onProgressChanged(int progress);

        void onPageStarted(String url);

        void onReceivedTitle(String url, String title);

        void onPageFinished(String url);

        void onCloseRequested();

    }

    public class PageClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            if (listener != null) {
                listener.onPageFinished(url);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap fav) {
            // Login cookies are refreshed on every page start, before the listener updates the
            // header.
            setCookies(url);
            if (listener != null) {
                listener.onPageStarted(url);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            // Negative codes are the WebViewClient ERROR_ constants for failures such as no
            // connection; the error view's refresh button leads to onErrorRefreshClick.
            if (errorCode < 0) {
                loadingView.showNetworkError();
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            // Any certificate error cancels the load.
            handler.cancel();
        }

        /**
         * Returns true in every branch, so the WebView never navigates on its own. Empty or
         * about:blank addresses are dropped. http links load here through loadPage when this
         * fragment has no parent, or when it is nested and the link carries target=normal.
         * Everything else goes to IntentNavigator.openLink, including other schemes and nested
         * links without that flag.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            url = normalizeUrl(url);
            url = appendUserParams(url);
            if (url == null || "about:blank".equals(url)) {
                return true;
            }
            if (url.startsWith("http")) {
                if (getParentFragment() != null) {
                    boolean openNewPage = false;
                    try {
                        Uri uri = Uri.parse(url);
                        String target = uri.getQueryParameter("target");
                        openNewPage = "normal".equals(target);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (openNewPage) {
                        loadPage(url);
                        return true;
                    }
                } else {
                    loadPage(url);
                    return true;
                }
            }

            IntentNavigator.openLink(getActivity(), url);
            return true;
        }

    }

    public class ChromeClient extends WebChromeClient {

        @Override
        public void onCloseWindow(WebView window) {
            if (listener != null) {
                listener.onCloseRequested();
            }
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message,
                                  String defaultValue, JsPromptResult result) {
            // Returning false lets the WebView handle the prompt normally; this happens for any
            // message that is not <id>@<type> with the expected id from an app-host page.
            if (message == null || defaultValue == null) {
                return false;
            }
            String[] messageValues = message.split("@");
            if (messageValues == null || messageValues.length != 2) {
                return false;
            }

            String promptId = messageValues[0];
            String jsType = messageValues[1];
            // Only the app's own pages may drive the native callbacks.
            if (!"mia_android_js_prompt".equals(promptId) || !isAppHost(url)) {
                return false;
            }

            if (listener != null) {
                listener.onJsCallback(jsType, defaultValue);
            }

            // Cancelling answers the page's prompt with null, and returning true keeps the WebView
            // from showing a dialog.
            result.cancel();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (listener != null) {
                listener.onProgressChanged(newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (listener != null) {
                listener.onReceivedTitle(view.getUrl(), title);
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            // A missing camera or storage permission triggers a request and returns false without
            // keeping the callback, so the page has to open the chooser again once permission is
            // granted.
            if (!PermissionUtils.hasCameraPermission()) {
                PermissionUtils.requestCamera(getActivity());
                return false;
            }

            if (!PermissionUtils.hasStoragePermission()) {
                PermissionUtils.requestStoragePermission(getActivity());
                return false;
            }

            showFileChooser(null, filePathCallback);
            return true;
        }

        /**
         * These are not overrides: older WebViews look them up by name for file inputs, and both
         * take the single-Uri path.
         */
        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            showFileChooser(uploadMsg, null);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            showFileChooser(uploadMsg, null);
        }

        /**
         * Stores whichever callback is given and clears the other, so onActivityResult knows which
         * form to answer.
         */
        void showFileChooser(ValueCallback<Uri> filePathCallback, ValueCallback<Uri[]> filePathCallbackArray) {
            WebViewFragment.this.filePathCallback = filePathCallback;
            WebViewFragment.this.filePathCallbackArray = filePathCallbackArray;
            startActivityForResult(createFileChooserIntent(), 10010);
        }

    }

}
