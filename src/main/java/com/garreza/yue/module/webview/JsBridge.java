/*
 * Exposes native actions to page JavaScript; WebViewFragment registers an instance under the name
 * knowledgeAction. Interface methods run on a WebView background thread. Each action is therefore
 * posted to the UI thread, where it first rechecks that the WebView's current address is on an app
 * host.
 */
package com.garreza.yue.module.webview;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.garreza.yue.utils.IntentNavigator;

public class JsBridge {

    private Activity activity;
    private Fragment fragment;
    private WebView webView;


    public JsBridge(Activity activity, Fragment fragment, WebView webView) {
        this.activity = activity;
        this.fragment = fragment;
        this.webView = webView;
    }

    /**
     * Finishes the hosting activity and opens the home screen, so this page is replaced rather
     * than stacked under home.
     */
    @JavascriptInterface
    public void back() {//回退
        webView.post(new Runnable() {
            @Override
            public void run() {
                // Pages from other hosts get no app actions.
                if (!WebViewFragment.isAppHost(webView.getUrl())) return;
                activity.finish();
                IntentNavigator.openHome(activity);
            }
        });
    }

    //webview禁止下拉刷新
    @JavascriptInterface
    public void disableWebViewRefresh(){
        // Only a WebViewFragment can toggle pull-to-refresh, and the activity is needed to reach
        // the UI thread.
        if(fragment == null || !(fragment instanceof WebViewFragment) || activity == null){
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!WebViewFragment.isAppHost(webView.getUrl())) return;
                WebViewFragment webViewFragment = (WebViewFragment)fragment;
                webViewFragment.setRefreshEnabled(false);
            }
        });
    }

    @JavascriptInterface
    public void toNative(final String title) {
        webView.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @JavascriptInterface
    public void exam(final String response){
    }

}
