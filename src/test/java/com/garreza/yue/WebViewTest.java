/*
 * Opens WebViewActivity with url and title extras and drives its WebView through Robolectric's
 * shadow, calling the chrome and view clients' callbacks directly as a page would. open builds a
 * new activity and caches its WebView and header for each test. prompt feeds a JavaScript prompt
 * to the chrome client, which is how pages send the app messages prefixed with
 * mia_android_js_prompt@. The tests cover the title, progress bar, error retry, back and close.
 * They also cover the share and right-button prompts, the knowledgeAction bridge, login data that
 * reaches only the app's web host, and the file chooser's permission and camera paths.
 */
package com.garreza.yue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garreza.yue.app.storage.StorageUtils;
import com.garreza.yue.module.hometab.HomeTabActivity;
import com.garreza.yue.module.webview.JsBridge;
import com.garreza.yue.module.webview.WebViewActivity;
import com.mia.commons.widget.CommonHeader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowJsPromptResult;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebViewTest extends AppTestBase {

    /**
     * A page on the app's own web host; login parameters, bridge actions and prompt handling apply
     * to it, while pages under server.baseUrl() count as outside pages.
     */
    private static final String PAGE = "http://m.webapp.example/event?id=7";

    private WebViewActivity activity;
    private WebView webView;
    private CommonHeader header;

    /**
     * Each call builds a new activity and replaces all three fields, so the assertions that follow
     * read only the latest page.
     */
    private void open(String url, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("url", url).putExtra("title", title);
        activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // The WebView is located by type under the decor view.
        webView = find(activity.getWindow().getDecorView(), WebView.class);
        header = activity.findViewById(R.id.commonHeader);
    }

    private boolean prompt(String message, String value) {
        return prompt(PAGE, message, value);
    }

    /**
     * pageUrl is the address the chrome client sees as the calling page, so a caller can make a
     * prompt appear to come from an outside host.
     */
    private boolean prompt(String pageUrl, String message, String value) {
        JsPromptResult result = ShadowJsPromptResult.newInstance();
        boolean handled = shadowOf(webView).getWebChromeClient().onJsPrompt(webView, pageUrl, message, value, result);
        // The client cancels the result exactly when it claims the prompt, and leaves it untouched
        // when it returns false for the WebView's own handling.
        assertEquals(handled, shadowOf(result).wasCancelled());
        return handled;
    }

    @Test
    public void loadsThePageWithTitleProgressErrorRetryBackAndClose() {
        open(PAGE, "活动");
        ShadowWebView page = shadowOf(webView);
        assertEquals(PAGE, page.getLastLoadedUrl());
        assertEquals("活动", header.getTitleTextView().getText().toString());

        ProgressBar progress = activity.findViewById(R.id.progress);
        // Below 100 the bar is shown with the value; at 100 it is hidden.
        page.getWebChromeClient().onProgressChanged(webView, 40);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(40, progress.getProgress());
        page.getWebChromeClient().onProgressChanged(webView, 100);
        assertEquals(View.GONE, progress.getVisibility());

        // -2 is WebViewClient.ERROR_HOST_LOOKUP. The error hides the WebView and shows a retry
        // text; clicking it reloads once and shows the WebView again.
        page.getWebViewClient().onReceivedError(webView, -2, "net::ERR_NAME_NOT_RESOLVED", PAGE);
        assertFalse(webView.isShown());
        View retry = findText(activity.getWindow().getDecorView(), "网络不给力，点击重试");
        assertTrue(retry.isShown());
        retry.performClick();
        assertEquals(1, page.getReloadInvocations());
        assertTrue(webView.isShown());

        // With history present, the header's back button goes back inside the WebView instead of
        // finishing. The second child of the left container is a close button that finishes the
        // activity regardless of history.
        page.setCanGoBack(true);
        header.getLeftButton().performClick();
        assertEquals(1, page.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        View close = header.getLeftContainer().getChildAt(1);
        assertTrue(close.isShown());
        close.performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * Depth-first search for the first TextView whose text equals the string; it returns null when
     * none matches, and the loop condition ends at once for views that are not groups.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void withoutAGivenTitleThePageTitleShows() {
        // With a null title extra, the title the page reports goes into the header.
        open(PAGE, null);
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "秋季活动");
        assertEquals("秋季活动", header.getTitleTextView().getText().toString());
    }

    @Test
    public void promptProtocolDrivesShareButtonAndNavigationBar() {
        open(PAGE, "活动");
        TextView right = header.getRightButton();
        // The share button starts hidden, and a prompt without the app prefix goes back unhandled.
        assertEquals(View.GONE, right.getVisibility());
        assertFalse(prompt("hello", "page's own prompt"));

        // When the page finishes, the activity asks it for navigation bar info by loading a
        // javascript: URL that calls prompt; the page's answer comes back through onJsPrompt.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, PAGE);
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("javascript:prompt('mia_android_js_prompt@get_navigation_bar_info'"));

        // A "true" value shows the right button; clicking it asks the page for share data through
        // a share_web_page prompt, which the page answers with JSON.
        assertTrue(prompt("mia_android_js_prompt@show_share_button", "true"));
        assertEquals(View.VISIBLE, right.getVisibility());
        right.performClick();
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("javascript:prompt('mia_android_js_prompt@share_web_page'"));
        assertTrue(prompt("mia_android_js_prompt@share_web_page", "{\"title\":\"活动\"}"));

        // The navigation bar answer sets the right button's label, and the button then opens the
        // given URL in a new WebViewActivity through the url extra.
        assertTrue(prompt("mia_android_js_prompt@get_navigation_bar_info",
                "{\"rightButton\":{\"label\":\"规则\",\"url\":\"http://m.webapp.example/rule\"}}"));
        assertEquals("规则", right.getText().toString());
        right.performClick();
        Intent rule = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), rule.getComponent().getClassName());
        assertEquals("http://m.webapp.example/rule", rule.getStringExtra("url"));
    }

    @Test
    public void knowledgeActionBridgeBackClosesThePageAndOpensHome() {
        open(PAGE, "活动");
        // The bridge object is registered under the name knowledgeAction; idle gives back's effect
        // time to run before the asserts that it finished the page and started HomeTabActivity.
        JsBridge bridge = (JsBridge) shadowOf(webView).getJavascriptInterface("knowledgeAction");
        bridge.back();
        idle(10);

        assertTrue(activity.isFinishing());
        assertEquals(HomeTabActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loggedInTheAppsWebHostGetsLoginParamsHeadersAndCookies() {
        // Logs in with session s-42; 10001 below is the user id the logged-in account carries.
        logIn("s-42");

        open(PAGE, "活动");
        // On the app host, the user id and session are appended as query parameters, the session
        // is sent in a sessionId header, and both are set as cookies for that host.
        assertEquals(PAGE + "&userid=10001&sessionid=s-42", shadowOf(webView).getLastLoadedUrl());
        assertEquals("s-42", shadowOf(webView).getLastAdditionalHttpHeaders().get("sessionId"));
        String cookies = CookieManager.getInstance().getCookie("http://m.webapp.example/");
        assertTrue(cookies, cookies.contains("userId=10001") && cookies.contains("sessionId=s-42"));

        String other = server.baseUrl() + "/web/news/n2";
        // A page on another host loads unchanged with no extra headers, so login data stays off
        // it.
        open(other, null);
        assertEquals(other, shadowOf(webView).getLastLoadedUrl());
        assertTrue(shadowOf(webView).getLastAdditionalHttpHeaders().isEmpty());

        // A link from the app's page to an outside site sends no login params in its Referer.
        open(PAGE, "活动");
        // Following a link to another host loads it with the current page as Referer, but the
        // asserts show neither the session nor the user id remains in it.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, other);
        assertEquals(other, shadowOf(webView).getLastLoadedUrl());
        String referer = shadowOf(webView).getLastAdditionalHttpHeaders().get("Referer");
        assertTrue(referer, referer.startsWith(PAGE) && !referer.contains("s-42") && !referer.contains("10001"));
    }

    @Test
    public void anOutsidePageGetsNoBridgeActionsNoPromptCallbacksAndNoPlainHttpContent() {
        open(server.baseUrl() + "/web/news/n2", null);
        // An outside page gets a never-allow mixed content mode, the bridge's back has no effect,
        // and a prefixed prompt is refused, so the share button stays hidden.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.getSettings().getMixedContentMode());
        ((JsBridge) shadowOf(webView).getJavascriptInterface("knowledgeAction")).back();
        idle(10);
        assertFalse(activity.isFinishing());

        assertFalse(prompt(server.baseUrl() + "/web/news/n2", "mia_android_js_prompt@show_share_button", "true"));
        assertEquals(View.GONE, header.getRightButton().getVisibility());
    }

    @Test
    public void fileChooserAsksForPermissionsThenOffersCameraAndFiles() throws Exception {
        open(PAGE, "活动");
        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
        List<Uri[]> picked = new ArrayList<>();
        // Without camera permission the chooser returns false, starts the system permission
        // request for the camera, and never calls back.
        assertFalse(chrome.onShowFileChooser(webView, picked::add, null));
        // Never asked before: the system prompt comes up.
        Intent prompt = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", prompt.getAction());
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, prompt.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"));

        // With storage mounted and both permissions granted, the chooser proceeds and returns
        // true.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertTrue(chrome.onShowFileChooser(webView, picked::add, null));
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        // The chooser wraps a GET_CONTENT intent and offers camera capture as an initial intent;
        // the camera's output URI comes from the app's FileProvider authority.
        Intent files = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, files.getAction());
        Intent camera = (Intent) chooser.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        assertEquals("com.zxhy.knowledgeaction.fileprovider", output.getAuthority());

        Uri photo = Uri.parse("content://media/external/images/1");
        // A result carrying data passes that URI to the callback as a one-element array.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(photo));
        assertArrayEquals(new Uri[]{photo}, picked.get(0));

        // The camera saves its photo and returns an empty intent.
        assertTrue(chrome.onShowFileChooser(webView, picked::add, null));
        chooser = shadowOf(activity).getNextStartedActivityForResult();
        camera = (Intent) chooser.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        output = camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        // The camera's target is the file in StorageUtils' storage dir named by the output URI's
        // last segment; the test creates it as the camera would. An empty result then gives the
        // callback that file's file URI.
        File shot = new File(StorageUtils.getStorageDir(), output.getLastPathSegment());
        assertTrue(shot.createNewFile());
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent());
        assertArrayEquals(new Uri[]{Uri.fromFile(shot)}, picked.get(1));
    }
}
