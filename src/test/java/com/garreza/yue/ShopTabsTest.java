/*
 * Drives the home screen's news and settings tabs and the feedback screen through Robolectric.
 * Helpers from AppTestBase and ShopScreens open the home activity, pick a tab by index, page a
 * pull-to-refresh list to its end and report which activity a click started. The news tests check
 * the list's rows and the page a tap opens. The settings test seeds a cache file before the home
 * screen is created, so the size label reads it, then clears the cache and follows each settings
 * entry to its page. The feedback tests type text or leave it empty, then read the toast and
 * whether the activity finishes.
 */
package com.garreza.yue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.garreza.yue.model.NewsItemInfo;
import com.garreza.yue.module.hometab.FeedBackActivity;
import com.garreza.yue.module.hometab.HomeNewsItemView;
import com.garreza.yue.module.hometab.HomeTabActivity;
import com.garreza.yue.module.webview.WebViewActivity;
import com.mia.commons.widget.ptr.PullToRefreshBase;
import com.mia.commons.widget.ptr.PullToRefreshRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.garreza.yue.ShopScreens.*;
import static org.robolectric.Shadows.shadowOf;

public class ShopTabsTest extends AppTestBase {

    /**
     * Casts the found view to TextView, so the id must name a TextView or a subclass under root;
     * an id not found under root makes the call throw NullPointerException.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The latest dialog's message; the dialog is closed with its button. */
    private static String dialogMessage() {
        // Robolectric keeps the most recent dialog even after it is dismissed, so the isShowing
        // check makes each call follow the click that opened a new dialog.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        String message = shadowOf(dialog).getMessage().toString();
        // Dismissing with the positive button means a later call with no new dialog fails on
        // isShowing instead of reading this message again.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        return message;
    }

    @Test
    public void newsTabListsEveryArticleAndATapOpensIt() {
        HomeTabActivity home = openHome();
        // In the tab order these tests use, index 2 is the news tab and index 3 is settings.
        View news = tab(home, 2).getView();
        PullToRefreshRecyclerView list = news.findViewById(R.id.home_recycler_view);
        // Ten a page: n1 to n10, then n11 and n12, then code 10006.
        loadsToTheEnd(list, 12);
        // The first row is article n1, and its link is built on the test server's base URL, so
        // rows take their links from the server reply.
        NewsItemInfo first = (NewsItemInfo) rows(list).get(0);
        assertEquals(server.baseUrl() + "/web/news/n1", first.url);

        // The item view at the top of the list shows the first row, so the page it opens must
        // carry first.url.
        atTop(list, HomeNewsItemView.class).performClick();
        // The article address reaches WebViewActivity in the "url" extra of the intent the home
        // activity started.
        assertEquals(first.url, started(home, WebViewActivity.class).getStringExtra("url"));
    }

    @Test
    public void aPullWhileTheNextNewsPageLoadsKeepsTheArticlesInOrder() throws Exception {
        Fragment news = tab(openHome(), 2);
        // The news fragment is its own refresh listener; the helper pulls to refresh while the
        // next page from the news path is loading, then checks that all 12 articles stay in order,
        // keyed by each row's URL.
        refreshesWhileAPageLoads(news.getView().findViewById(R.id.home_recycler_view),
                (PullToRefreshBase.OnRefreshListener) news, "/meizhuang/index", 12, row -> ((NewsItemInfo) row).url);
    }

    @Test
    public void settingsShowAndClearTheCacheTellTheVersionAndOpenTheirPages() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Writes 2048 zero bytes into the cache directory before the home activity opens, so the
        // settings label reads 2048 bytes as "2 KB".
        try (FileOutputStream cached = new FileOutputStream(new File(app.getCacheDir(), "image-cache"))) {
            cached.write(new byte[2048]);
        }
        HomeTabActivity home = openHome();
        View settings = tab(home, 3).getView();
        assertEquals("2 KB", text(settings, R.id.current_cache));
        assertEquals("V2.3.2", text(settings, R.id.version_name));

        // Clearing empties the whole cache directory, not just the seeded file, and resets the
        // label to "0 KB"; the success dialog is read and dismissed first.
        settings.findViewById(R.id.clear_cache).performClick();
        assertEquals(app.getString(R.string.clear_success), dialogMessage());
        assertEquals(0, app.getCacheDir().listFiles().length);
        assertEquals("0 KB", text(settings, R.id.current_cache));

        // With no newer version available, the check shows the already-latest message in a dialog.
        settings.findViewById(R.id.version_check).performClick();
        assertEquals(app.getString(R.string.is_already_the_latest_version), dialogMessage());

        // The privacy and agreement entries each open WebViewActivity with a title extra and a URL
        // ending in their HTML page; the opinion entry opens FeedBackActivity.
        settings.findViewById(R.id.private_policy).performClick();
        Intent privacy = started(home, WebViewActivity.class);
        assertEquals("隐私政策", privacy.getStringExtra("title"));
        assertTrue(privacy.getStringExtra("url").endsWith("/private_agreement.html"));
        settings.findViewById(R.id.user_agreement).performClick();
        Intent agreement = started(home, WebViewActivity.class);
        assertEquals("用户协议", agreement.getStringExtra("title"));
        assertTrue(agreement.getStringExtra("url").endsWith("/user_server_agreement.html"));
        settings.findViewById(R.id.setting_opinion).performClick();
        started(home, FeedBackActivity.class);
    }

    @Test
    public void feedbackThanksTheUserAndCloses() {
        // setup runs create, start and resume, so the views and the button's listener exist before
        // text is typed.
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.feed_back_et)).setText("希望多些护肤资讯");
        activity.findViewById(R.id.feed_back_btn).performClick();
        // Non-empty text gets the thanks toast, and the activity finishes.
        assertEquals("谢谢你的反馈, 我们会尽快处理", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyFeedbackIsRefused() {
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        // With the field left empty, the button shows a refusal toast and the activity stays open.
        activity.findViewById(R.id.feed_back_btn).performClick();
        assertEquals("反馈信息不可为空", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
