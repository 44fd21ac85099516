/*
 * Checks what tapping a product opens: its coupon page in WebViewActivity from the product list,
 * or a VIEW intent when a package named in the test is installed. An unknown goods id must show
 * the server's message and start nothing. Cells and started intents arrive only after server
 * replies, so firstCell and nextStarted poll through waitFor, advancing the main looper.
 */
package com.garreza.yue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TabHost;

import com.garreza.yue.api.CouponService;
import com.garreza.yue.module.hometab.HomeHotProductItemView;
import com.garreza.yue.module.hometab.HomeProductItemView;
import com.garreza.yue.module.hometab.HomeTabActivity;
import com.garreza.yue.module.hometab.ProductListActivity;
import com.garreza.yue.module.webview.WebViewActivity;
import com.mia.commons.widget.ptr.PullToRefreshRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class BuyingTest extends AppTestBase {

    /** Waits until the first row of the product list is a cell of the given class and returns it. */
    private static <V extends View> V firstCell(Activity activity, int listId, Class<V> cellClass) {
        // A one-element array lets the lambda hand back the last row it saw, since a captured
        // local must be effectively final.
        View[] cell = new View[1];
        waitFor("product cells", () -> {
            PullToRefreshRecyclerView list = activity.findViewById(listId);
            // The list or its rows may not exist yet while the screen is still loading, so a
            // missing list counts as no cell.
            cell[0] = list == null ? null : list.getRefreshableView().getChildAt(0);
            return cellClass.isInstance(cell[0]);
        });
        return cellClass.cast(cell[0]);
    }

    private static Intent nextStarted(Activity activity) {
        Intent[] started = new Intent[1];
        // The assignment inside the condition keeps the intent, because getNextStartedActivity
        // removes it from the queue.
        waitFor("an activity to start", () -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    @Test
    public void tappingAGridProductOpensItsCouponPageInTheWebView() {
        Activity activity = Robolectric.buildActivity(ProductListActivity.class,
                new Intent().putExtra("topicId", "2")).setup().get();
        firstCell(activity, R.id.product_recycler_view, HomeProductItemView.class).performClick();

        Intent page = nextStarted(activity);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The coupon URL is the server's base URL plus the goods path, so this check also shows
        // the product came from the server's data.
        assertEquals(server.baseUrl() + "/web/coupon/g1002", page.getStringExtra("url"));
    }

    @Test
    public void withTaobaoInstalledAHotProductOpensTheCouponInTaobao() {
        PackageInfo taobao = new PackageInfo();
        taobao.packageName = "com.taobao.taobao";
        Activity activity = Robolectric.buildActivity(HomeTabActivity.class).setup().get();
        // The package is installed before the tap, which is when the app decides how to open the
        // coupon.
        shadowOf(activity.getPackageManager()).installPackage(taobao);
        ((TabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        firstCell(activity, R.id.home_recycler_view, HomeHotProductItemView.class).performClick();

        Intent app = nextStarted(activity);
        assertEquals(Intent.ACTION_VIEW, app.getAction());
        assertEquals(server.baseUrl().replaceFirst("http://", "taobao://") + "/web/coupon/g1002", app.getDataString());
    }

    @Test
    public void anUnknownGoodsShowsTheServersMessageAndOpensNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The goods id "nope" is unknown to the server, whose error message should reach the toast
        // unchanged.
        CouponService.openCoupon(activity, "nope");
        waitFor("the error toast", () -> ShadowToast.getLatestToast() != null);

        assertEquals("商品不存在", ShadowToast.getTextOfLatestToast());
        // Null shows the error stopped the flow before any screen was started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
