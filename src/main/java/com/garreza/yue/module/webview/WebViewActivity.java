/*
 * Hosts a WebViewFragment in a full-screen page with a header, a progress bar and an optional
 * right-hand button. onCreate reads the target address and options from the launching intent, then
 * adds the fragment, which reports page events back through the WebViewListener methods here.
 * After each page finishes, the activity asks the page through callJavascript for navigation bar
 * settings. The answer returns in onJsCallback and sets a title image or a link button. The right
 * button is either a text link or a share icon, and a click picks its action by whether the button
 * has text.
 */
package com.garreza.yue.module.webview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.garreza.yue.R;
import com.garreza.yue.module.base.BaseActivity;
import com.garreza.yue.module.base.SwipeBackActivity;
import com.garreza.yue.utils.IntentNavigator;
import com.mia.commons.image.Images;
import com.mia.commons.widget.CommonHeader;

import org.json.JSONObject;

@SwipeBackActivity.NoSwipeBack
public class WebViewActivity
        extends BaseActivity
        implements View.OnClickListener, WebViewFragment.WebViewListener {

    private WebViewFragment webViewFragment;

    private CommonHeader header;
    private TextView titleView;
    private ImageView titleImageView;
    private TextView rightButton;
    private ImageView closeButton;
    private ProgressBar progressBar;

    /**
     * Read from the intent in onCreate; when false, the back key and the header back button do
     * nothing and the left header area is hidden.
     */
    private boolean backKeyEnabled = true;
    private boolean ptrEnabled = true;

    /**
     * Target opened when the right button shows text; set together with that text from the page's
     * navigation bar info.
     */
    private String rightUrl;
    private String title;

    /**
     * Expects JSON such as {"titleImage": ..., "rightButton": {"label": ..., "url": ...}}, where
     * either key may be absent. Input that isn't a JSON object throws and is ignored, leaving the
     * header unchanged; this includes the single-space fallback sent when the page has no info
     * function.
     */
    private void applyNavigationBarInfo(String info) {
        try {
            JSONObject json = new JSONObject(info);

            String titleImage = json.optString("titleImage");
            if (!TextUtils.isEmpty(titleImage)) {
                setTitleImage(titleImage);
            }

            JSONObject rightButtonInfo = json.optJSONObject("rightButton");
            if (rightButtonInfo != null) {
                String label = rightButtonInfo.optString("label");
                rightUrl = rightButtonInfo.optString("url");
                setRightButtonText(label);
            }
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Text mode: clearing the background drops any share icon, and the non-empty text makes
     * onClick open rightUrl.
     */
    private void setRightButtonText(String text) {
        rightButton.setText(text);
        rightButton.setBackgroundResource(0);
        rightButton.setVisibility(View.VISIBLE);
    }

    /**
     * Icon mode: clearing the text makes onClick trigger sharing; id 0 hides the button.
     */
    private void setRightButtonIcon(int id) {
        rightButton.setText(null);
        rightButton.setBackgroundResource(id);
        rightButton.setVisibility(id == 0 ? View.GONE : View.VISIBLE);
    }

    private void setTitleImage(String imageUrl) {
        titleView.setVisibility(View.GONE);
        titleImageView.setVisibility(View.VISIBLE);
        Images.fetchBitmap(imageUrl, new Images.ImageCallback() {

            @Override
            public void onFailure() {
            }

            @Override
            public void onSuccess(Bitmap bitmap) {
                // Marking the bitmap as xhdpi (320 dpi) makes it display at half its pixel size in
                // dp, so a 300-pixel-wide image shows as 150 dp.
                if (bitmap.getDensity() != DisplayMetrics.DENSITY_XHIGH) {
                    bitmap.setDensity(DisplayMetrics.DENSITY_XHIGH);
                }
                titleImageView.setImageBitmap(bitmap);
            }

        });
    }

    private void setTitleText(String text) {
        titleView.setText(text);
        titleView.setVisibility(View.VISIBLE);
        titleImageView.setVisibility(View.GONE);
    }

    /**
     * Runs on every page start, so each navigation resets the right button. The share icon appears
     * only when the query parameter equals show after trimming, so a value of %20show also counts;
     * otherwise, or if parsing fails, the button is hidden.
     */
    private void updateShareButton(String url) {
        try {
            Uri uri = Uri.parse(url);
            String value = uri.getQueryParameter("miaShare");
            boolean enabled = value != null && "show".equals(value.trim());
            setRightButtonIcon(enabled ? R.drawable.btn_title_bar_share : 0);
        } catch (Exception e) {
            setRightButtonIcon(0);
        }
    }

    /**
     * Must run after backKeyEnabled is read, since it hides the left area from that flag. The
     * close button gets no view id, so its clicks fall to the default branch of onClick.
     */
    private void initHeader() {
        header = findViewById(R.id.commonHeader);
        header.getLeftButton().setOnClickListener(this);
        closeButton = new ImageView(this);
        closeButton.setImageResource(R.drawable.webview_title_close);
        closeButton.setOnClickListener(this);
        closeButton.setVisibility(View.GONE);
        header.getLeftContainer().addView(closeButton);
        if (!backKeyEnabled) {
            header.getLeftContainer().setVisibility(View.GONE);
        }
        rightButton = header.getRightButton();
        rightButton.setOnClickListener(this);
        rightButton.setVisibility(View.GONE);
        titleView = header.getTitleTextView();
        titleImageView = new ImageView(this);
        header.getCenterContainer().addView(titleImageView);
    }

    /**
     * The page's share function result, stringified, comes back as the data of a share_web_page
     * callback; null is passed when the function is not defined.
     */
    private void triggerShare() {
        webViewFragment.callJavascript("share_web_page",
                "typeof getMiaShareInfo == 'function' ? JSON.stringify(getMiaShareInfo()) : null");
    }

    @Override
    public void onLoadingUrl(String url) {

    }

    @Override
    public void onJsCallback(String type, final String data) {
        if (type == null) return;

        switch (type) {
            case "share_web_page":
                header.post(new Runnable() {

                    @Override
                    public void run() {
                    }

                });
                break;
            case "show_share_button":
                // Only the exact string true shows the share icon; any other value leaves the
                // button as it is.
                if ("true".equals(data)) {
                    setRightButtonIcon(R.drawable.btn_title_bar_share);
                }
                break;
            case "get_navigation_bar_info":
                applyNavigationBarInfo(data);
                break;
        }

    }

    @Override
    public void onProgressChanged(int progress) {
        progressBar.setProgress(progress);
        progressBar.setVisibility(progress == 100 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onPageStarted(String url) {
        updateShareButton(url);
    }

    @Override
    public void onReceivedTitle(String url, String pageTitle) {
        if (TextUtils.isEmpty(title)) {
            titleView.setText(pageTitle);
        }
    }

    @Override
    public void onPageFinished(String url) {
        // Asks the page for navigation bar info; the result arrives in onJsCallback as
        // get_navigation_bar_info.
        webViewFragment.callJavascript("get_navigation_bar_info",
                "typeof getMiaWebViewNavigationBarInfo == 'function' ? "
                        + "JSON.stringify(getMiaWebViewNavigationBarInfo()) : ' '");
        if (TextUtils.isEmpty(title)) {
            setTitleText(webViewFragment.getPageTitle());
        }
    }

    @Override
    public void onCloseRequested() {
        finish();
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // With back disabled, the header back button is ignored too, since onClick routes it here.
        if (!backKeyEnabled) {
            return;
        }

        // Going back within the page history reveals the close button so the user can leave the
        // screen in one tap.
        if (webViewFragment.canGoBack()) {
            webViewFragment.goBackInPage();
            closeButton.setVisibility(View.VISIBLE);
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.header_left_btn:
                onBackPressed();
                break;

            case R.id.header_right_btn:
                // Text on the button means the page set a link through navigation bar info; an
                // icon-only button means share.
                if (!TextUtils.isEmpty(rightButton.getText())) {
                    IntentNavigator.openLink(this, rightUrl);
                } else {
                    triggerShare();
                }
                break;

            default:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_activity);
        progressBar = findViewById(R.id.progress);

        Intent intent = getIntent();
        String url;

        Uri uri = intent.getData();
        // When opened through a link, the page address is in its "url" query parameter.
        if (uri != null) {
            url = uri.getQueryParameter("url");
        } else {
            url = intent.getStringExtra("url");
        }

        // Without an address nothing can be shown, so the screen closes before any view setup.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }

        webViewFragment = WebViewFragment.newInstance(url);
        webViewFragment.setListener(this);
        backKeyEnabled = getIntent().getBooleanExtra("isBackKeyCodeEnable", true);
        ptrEnabled = getIntent().getBooleanExtra("isPtrEnabled", true);
        // Set before the fragment is added, because the fragment reads this flag when it builds
        // its views.
        webViewFragment.pullToRefreshEnabled = ptrEnabled;

        initHeader();

        title = getIntent().getStringExtra("title");
        setTitleText(title);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.container, webViewFragment);
        // commitAllowingStateLoss lets the add go through even after state has been saved; in that
        // case the transaction is not part of the saved state.
        transaction.commitAllowingStateLoss();

        boolean isShowHeader = getIntent().getBooleanExtra("isShowHeader", true);
        header.setVisibility(isShowHeader ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

}
