/*
 * Static entry points that build intents and start the app's screens or outside handlers, passing
 * data as extras under fixed string keys. Web addresses go through openWebPage to the in-app
 * WebViewActivity; openUrl and openLink choose between that and a system VIEW intent. Methods that
 * add FLAG_ACTIVITY_NEW_TASK can start from a non-Activity context, and the others need an
 * Activity.
 */
package com.garreza.yue.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.garreza.yue.R;
import com.garreza.yue.app.storage.FileConstants;
import com.garreza.yue.model.AdPagesModel;
import com.garreza.yue.model.BookInfo;
import com.garreza.yue.module.download.DownloadManageActivity;
import com.garreza.yue.module.homepage.BookShelfEditActivity;
import com.garreza.yue.module.homepage.HomeActivity;
import com.garreza.yue.module.homepage.RecommendBookListActivity;
import com.garreza.yue.module.hometab.HomeTabActivity;
import com.garreza.yue.module.hometab.ProductListActivity;
import com.garreza.yue.module.login.LoginActivity;
import com.garreza.yue.module.search.SearchActivity;
import com.garreza.yue.module.webview.WebViewActivity;
import com.garreza.yue.module.welcome.AdActivity;

import java.util.ArrayList;

public class IntentNavigator {
    public IntentNavigator() {
    }

    public static void openDownloadManager(Context context) {
        Intent intent = new Intent(context, DownloadManageActivity.class);
        context.startActivity(intent);
    }

    public static void openAdActivity(Context context, AdPagesModel model) {
        Intent intent = new Intent(context, AdActivity.class);
        intent.putExtra("data", model);
        context.startActivity(intent);
    }

    public static void openUrl(Context context, String url) {
        // The rewritten URL goes to the system only when the app with this package is installed;
        // otherwise the URL opens unchanged in the in-app web view.
        if(isAppInstalled(context, "com.taobao.taobao")) {
            // At most one prefix is swapped, because after a rewrite the URL no longer starts with
            // the later prefixes. URLs with any other prefix go out unchanged.
            if(url.startsWith("https://")) {
                url = url.replaceFirst("https://", "taobao://");
            }

            if(url.startsWith("http://")) {
                url = url.replaceFirst("http://", "taobao://");
            }

            if(url.startsWith("tbopen://")) {
                url = url.replaceFirst("tbopen://", "taobao://");
            }

            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            // FLAG_ACTIVITY_NEW_TASK is needed when the context is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            openWebPage(context, url);
        }

    }

    public static void openWebView(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        // NEW_TASK lets this start from an application or service context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void openWebViewWithHeader(Context context, String url, boolean isShowHeader, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("isShowHeader", isShowHeader);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void openBookShelfEdit(Context context, ArrayList<BookInfo> bookList) {
        Intent intent = new Intent(context, BookShelfEditActivity.class);
        // The ArrayList goes in as a Serializable extra, so each BookInfo must serialize when the
        // intent is sent.
        intent.putExtra("book_list", bookList);
        context.startActivity(intent);
    }

    public static void openHome(Context context) {
        // The reader variant has its own home; otherwise the shop home opens.
        Intent intent = new Intent(context, ToastUtils.isReaderVariant() ? HomeActivity.class : HomeTabActivity.class);
        context.startActivity(intent);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        PackageInfo packageInfo = null;

        try {
            // A missing package throws NameNotFoundException. It is caught and logged, which
            // leaves null, so the method returns false.
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return packageInfo != null;
    }

    /**
     * No own screen: the server's repair notice image opens in the in-app web view. Without an
     * image nothing opens.
     */
    public static void openServerRepair(Context context, String imageUrl) {
        if(!TextUtils.isEmpty(imageUrl)) {
            openWebPage(context, imageUrl);
        }
    }

    public static void openLogin(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // setFlags replaces any earlier flags, leaving only NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void openLink(Context context, String url) {
        try {
            // A null url stays null, and the isEmpty check below rejects it along with blank text.
            if(url != null) {
                url = url.trim();
            }

            if(TextUtils.isEmpty(url)) {
                return;
            }

            // Any url starting with http, including https, opens in the in-app web view. Other
            // schemes go to whatever app handles them.
            if(url.startsWith("http")) {
                openWebPage(context, url);
                return;
            }

            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            // Reached mainly when no app handles the scheme. The toast asks the user to download a
            // newer version, and it shows only for links containing "://"; other failures pass
            // silently.
            if(url != null && url.contains("://")) {
                ToastUtils.showToast("十分抱歉，需要您下载新版本");
            }
        }

    }

    public static void openSearch(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        context.startActivity(intent);
        // overridePendingTransition only takes effect right after startActivity and needs an
        // Activity, so other contexts keep the default animation.
        if(context instanceof Activity) {
            ((Activity)context).overridePendingTransition(R.anim.none, R.anim.none);
        }

    }

    public static void openProductList(Context context, String topicId) {
        Intent intent = new Intent(context, ProductListActivity.class);
        intent.putExtra("topicId", topicId);
        context.startActivity(intent);
    }

    public static void ensureSuffix(Context context, String path) {
        String newPath = path;
        if(!path.contains(FileConstants.textSuffix)) {
            newPath = path + FileConstants.textSuffix;
        }

    }

    public static void openRecommendBookList(Context context, String recommendId) {
        // An empty id shows only an error toast and opens nothing.
        if(TextUtils.isEmpty(recommendId)) {
            ToastUtils.showToast("书品推荐ID有误...");
        } else {
            Intent intent = new Intent(context, RecommendBookListActivity.class);
            intent.putExtra("recommend_id", recommendId);
            context.startActivity(intent);
        }
    }

    public static void doNothing(Context context, String uri) {
    }

    public static void openWebPage(Context context, String url) {
        // Passes a null title.
        openWebView(context, url, null);
    }
}
