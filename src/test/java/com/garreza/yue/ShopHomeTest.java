/*
 * Exercises the shop home HomeTabActivity and its product lists through the statically imported
 * ShopScreens helpers: tab selects a bottom tab, loadsToTheEnd scrolls until a row total is
 * loaded, refreshes pulls and reloads, and started checks the next screen opened. feed finds the
 * home tab's category page by its cids argument. titles and goods map rows to HomeListItemInfo
 * titles or MYProductInfo goods ids, so they throw on rows of any other type. The tests cover tab
 * labels and the back-twice exit, category feeds and card links, header banners, and paging and
 * refreshing on the topic, category, product-grid and hot lists.
 */
package com.garreza.yue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.garreza.yue.model.HomeListItemInfo;
import com.garreza.yue.model.home.MYProductInfo;
import com.garreza.yue.module.hometab.CategoryProductListActivity;
import com.garreza.yue.module.hometab.HomeHeaderView;
import com.garreza.yue.module.hometab.HomeProductFragment;
import com.garreza.yue.module.hometab.HomeTabActivity;
import com.garreza.yue.module.hometab.HomeTabItemView;
import com.garreza.yue.module.hometab.HotProductListFragment;
import com.garreza.yue.module.hometab.MYFragmentActivity;
import com.garreza.yue.module.hometab.ProductListActivity;
import com.garreza.yue.module.hometab.SettingFragment;
import com.garreza.yue.module.webview.WebViewActivity;
import com.mia.commons.widget.BannerView;
import com.mia.commons.widget.CommonHeader;
import com.mia.commons.widget.ptr.PullToRefreshRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.garreza.yue.ShopScreens.*;
import static org.robolectric.Shadows.shadowOf;

public class ShopHomeTest extends AppTestBase {

    /** The feed of the home tab's category cid. */
    private static PullToRefreshRecyclerView feed(HomeTabActivity home, String cid) {
        // Selects tab 0 on each call, then searches its child fragments.
        for (Fragment page : tab(home, 0).getChildFragmentManager().getFragments()) {
            // A page without arguments would throw here, since getArguments is read directly.
            if (cid.equals(page.getArguments().getString("cids"))) {
                return page.getView().findViewById(R.id.product_recycler_view);
            }
        }
        // Reached when no page carries the category id.
        throw new AssertionError("no feed for category " + cid);
    }

    private static List<String> titles(PullToRefreshRecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (Object row : rows(list)) {
            titles.add(((HomeListItemInfo) row).title);
        }
        return titles;
    }

    private static List<String> goods(PullToRefreshRecyclerView list) {
        List<String> ids = new ArrayList<>();
        for (Object row : rows(list)) {
            ids.add(((MYProductInfo) row).goodsId);
        }
        return ids;
    }

    @Test
    public void shopHomeHasFourLabelledTabsAndBackTwiceExits() {
        HomeTabActivity home = openHome();
        ShadowTabHost tabHost = shadowOf((TabHost) home.findViewById(android.R.id.tabhost));
        // The label array drives the loop; tab specs are tagged "0", "1" and so on in the same
        // order.
        String[] labels = home.getResources().getStringArray(R.array.homepage_tab_texts);
        for (int i = 0; i < labels.length; i++) {
            // Robolectric keeps each spec's indicator, so the label is read from its tab_item_text
            // view.
            View indicator = shadowOf(tabHost.getSpecByTag("" + i)).getIndicatorAsView();
            assertEquals(labels[i], ((TextView) indicator.findViewById(R.id.tab_item_text)).getText().toString());
        }
        // No spec is tagged "4", so nothing exists beyond tabs 0 to 3.
        assertNull(tabHost.getSpecByTag("4"));
        // The last tab holds the SettingFragment.
        assertTrue(tab(home, 3) instanceof SettingFragment);

        home.onBackPressed();
        assertEquals(home.getString(R.string.home_exit_alert), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void homeFeedHasACategoryTabPerFeedAndACardOpensItsPage() {
        HomeTabActivity home = openHome();
        ViewPager pager = home.findViewById(R.id.pager);
        assertEquals("精选", pager.getAdapter().getPageTitle(0));
        assertEquals("推荐", pager.getAdapter().getPageTitle(1));
        // Category "2" starts at page 2 of the feed (p5 to p12), category "3" at page 3 (p9 to p12).
        PullToRefreshRecyclerView first = feed(home, "2");
        // Eight rows, because posts p5 to p12 make 12 - 5 + 1 = 8.
        loadsToTheEnd(first, 8);
        assertEquals("口红收纳小妙招", titles(first).get(0));
        // atTop scrolls back to position 0 and returns the first card there.
        atTop(first, HomeTabItemView.class).performClick();
        Intent page = started(home, WebViewActivity.class);
        // The page URL is the server base plus /web/post/ and the first post's id, p5.
        assertEquals(server.baseUrl() + "/web/post/p5", page.getStringExtra("url"));

        // The category strip holds one tab view per page.
        ((ViewGroup) ((ViewGroup) home.findViewById(R.id.tab_layout)).getChildAt(0)).getChildAt(1).performClick();
        // Tapping the second tab view moves the pager to page 1.
        assertEquals(1, pager.getCurrentItem());
        PullToRefreshRecyclerView second = feed(home, "3");
        loadsToTheEnd(second, 4);
        // Category 3 holds p9 to p12, which are rows 4 to 7 of category 2, so subList(4, 8) must
        // match its four titles.
        assertEquals(titles(first).subList(4, 8), titles(second));
    }

    @Test
    public void pullToRefreshReloadsTheFeedWithoutDuplicates() {
        HomeTabActivity home = openHome();
        PullToRefreshRecyclerView feed = feed(home, "2");
        loadsToTheEnd(feed, 8);
        // Kept to compare after the refresh: the same eight titles in the same order means nothing
        // was lost or doubled.
        List<String> before = titles(feed);
        refreshes(feed, 8);
        assertEquals(before, titles(feed));
    }

    @Test
    public void homeHeaderLoadsBannersAndActivitiesAndABannerOpensItsTopic() {
        HomeTabActivity home = openHome();
        HomeHeaderView header = find(feed(home, "2"), HomeHeaderView.class);
        // The header's banner URLs are null until its load completes.
        waitFor("banners", () -> header.getImageUrls() != null);
        assertEquals(Arrays.asList(server.baseUrl() + "/img/banner-1.jpg", server.baseUrl() + "/img/banner-2.jpg",
                server.baseUrl() + "/img/banner-3-top.jpg"), header.getImageUrls());
        for (int i = 0; i < 4; i++) {
            // Ids image_0 to image_3 are looked up by name; getIdentifier returns 0 for a missing
            // name, which would find no view.
            View image = header.findViewById(home.getResources().getIdentifier("image_" + i, "id", home.getPackageName()));
            // Each activity image counts as loaded once a tag has been set on it.
            waitFor("activity image " + i, () -> image.getTag() != null);
            assertTrue(image.isShown());
        }

        // The BannerView's first child is the ViewPager that holds the pages.
        ViewPager banners = (ViewPager) ((BannerView) header.findViewById(R.id.banner_view)).getChildAt(0);
        View current = null;
        for (int i = 0; i < banners.getChildCount(); i++) {
            // The page on screen is the child whose left edge equals the pager's scroll offset;
            // the others sit to either side.
            if (banners.getChildAt(i).getLeft() == banners.getScrollX()) {
                current = banners.getChildAt(i);
            }
        }
        assertNotNull(current);
        current.performClick();
        // The banner on screen opens the product list for topic 1.
        assertEquals("1", started(home, ProductListActivity.class).getStringExtra("topicId"));
    }

    @Test
    public void topicListFromABannerPagesAndRefreshes() {
        // An explicit intent with no action or data, equivalent to the two-argument form used in
        // the next test.
        Intent fromBanner = new Intent(null, null, org.robolectric.RuntimeEnvironment.getApplication(), ProductListActivity.class)
                .putExtra("topicId", "1");
        ProductListActivity activity = Robolectric.buildActivity(ProductListActivity.class, fromBanner).setup().get();
        PullToRefreshRecyclerView list = activity.findViewById(R.id.product_recycler_view);
        loadsToTheEnd(list, 5);
        // Topic 1's five goods, in the order the server lists them.
        assertEquals(Arrays.asList("g1001", "g1004", "g1007", "g1008", "g1010"), goods(list));
        refreshes(list, 5);
    }

    @Test
    public void aPullWhileTheNextTopicPageLoadsKeepsTheGoodsInOrder() throws Exception {
        Intent fromBanner = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ProductListActivity.class)
                .putExtra("topicId", "1");
        ProductListActivity activity = Robolectric.buildActivity(ProductListActivity.class, fromBanner).setup().get();
        // The activity is passed as the refresh listener; the path marks which requests are page
        // loads, and the goods id tells rows apart.
        refreshesWhileAPageLoads(activity.findViewById(R.id.product_recycler_view), activity,
                "/api/goods/topic/goods-list", 5, row -> ((MYProductInfo) row).goodsId);
    }

    @Test
    public void aFragmentPageWhoseScreenIsNotInTheAppClosesAtOnce() {
        // The host of the yue link names the screen; the activity has already finished when setup
        // returns.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("yue://customer_browse_history?title=足迹"));
        assertTrue(Robolectric.buildActivity(MYFragmentActivity.class, link).setup().get().isFinishing());
    }

    @Test
    public void categoryListShowsItsTitleAndPagesAndRefreshes() {
        // The cids extra picks category 2 and the title extra fills the header.
        CategoryProductListActivity activity = Robolectric.buildActivity(CategoryProductListActivity.class,
                new Intent().putExtra("cids", "2").putExtra("title", "彩妆专场")).setup().get();
        assertEquals("彩妆专场", ((CommonHeader) activity.findViewById(R.id.header)).getTitleTextView().getText().toString());
        PullToRefreshRecyclerView list = activity.findViewById(R.id.product_recycler_view);
        loadsToTheEnd(list, 3);
        assertEquals(Arrays.asList("g1002", "g1005", "g1009"), goods(list));
        refreshes(list, 3);
    }

    @Test
    public void productGridPagesThroughEveryProductAndRefreshes() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its list view exists for the lookup below.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, HomeProductFragment.newInstance()).commitNow();
        PullToRefreshRecyclerView list = activity.findViewById(R.id.home_recycler_view);
        loadsToTheEnd(list, 10);
        assertEquals("g1001", goods(list).get(0));
        // Ten goods, from g1001 first to g1010 last.
        assertEquals("g1010", goods(list).get(9));
        HomeHeaderView header = atTop(list, HomeHeaderView.class);
        // The refresh starts only after the header's banners have loaded.
        waitFor("the header's banners", () -> header.getImageUrls() != null);
        refreshes(list, 10);
    }

    @Test
    public void hotTabListsTopicThreeAndRefreshes() {
        HomeTabActivity home = openHome();
        // Tab 1 holds the HotProductListFragment; any other fragment would fail the cast.
        HotProductListFragment hot = (HotProductListFragment) tab(home, 1);
        PullToRefreshRecyclerView list = hot.getView().findViewById(R.id.home_recycler_view);
        loadsToTheEnd(list, 7);
        // Seven goods of topic 3, in the server's order rather than by id.
        assertEquals(Arrays.asList("g1002", "g1005", "g1009", "g1003", "g1006", "g1001", "g1008"), goods(list));
        refreshes(list, 7);
    }
}
