package com.garreza.yue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TabHost;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garreza.yue.module.hometab.HomeTabActivity;
import com.mia.commons.widget.ptr.PullToRefreshBase;
import com.mia.commons.widget.ptr.PullToRefreshRecyclerView;

import org.robolectric.Robolectric;

import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Ways into the shop screens for ShopHomeTest and ShopTabsTest: tabs, lists, views and navigation. */
final class ShopScreens {

    static HomeTabActivity openHome() {
        return Robolectric.buildActivity(HomeTabActivity.class).setup().get();
    }

    /** Selects bottom tab i (Robolectric's TabHost has no tab views to tap) and returns its fragment. */
    static Fragment tab(HomeTabActivity home, int i) {
        ((TabHost) home.findViewById(android.R.id.tabhost)).setCurrentTab(i);
        AppTestBase.idle(100);
        return home.getSupportFragmentManager().findFragmentByTag("" + i);
    }

    /** Scrolls the list back to its top and finds the first view of the type there. */
    static <V extends View> V atTop(PullToRefreshRecyclerView list, Class<V> type) {
        list.getRefreshableView().scrollToPosition(0);
        AppTestBase.idle(100);
        return AppTestBase.find(list, type);
    }

    static List<?> rows(PullToRefreshRecyclerView list) {
        return ((BaseQuickAdapter<?, ?>) list.getRefreshableView().getAdapter()).getData();
    }

    /** Scrolls down until the list has loaded every page; the next load-more ends at code 10006. */
    static void loadsToTheEnd(PullToRefreshRecyclerView list, int total) {
        RecyclerView view = list.getRefreshableView();
        AppTestBase.waitFor(total + " rows", () -> {
            view.scrollToPosition(view.getAdapter().getItemCount() - 1);
            return rows(list).size() == total;
        });
        AppTestBase.idle(500);
        assertEquals(total, rows(list).size());
    }

    /** Pulls to refresh; the first page replaces the rows and paging starts again. */
    static void refreshes(PullToRefreshRecyclerView list, int total) {
        List<?> before = rows(list);
        // The header moves in no time: the paused test clock stands still while a move animates.
        list.setDurationToClose(0);
        list.setDurationToCloseHeader(0);
        list.autoRefresh(true, 0);
        AppTestBase.waitFor("the refresh", () -> rows(list) != before);
        loadsToTheEnd(list, total);
    }

    /**
     * Loads every page, then pulls again while the next page is on its way; the rows, told apart by
     * key, still load again in order.
     */
    static void refreshesWhileAPageLoads(PullToRefreshRecyclerView list, PullToRefreshBase.OnRefreshListener puller,
            String path, int total, Function<Object, String> key) throws Exception {
        loadsToTheEnd(list, total);
        RecyclerView view = list.getRefreshableView();
        AppTestBase.pullAgainWhileTheNextPageLoads(list, puller, path, () -> view.scrollToPosition(view.getAdapter().getItemCount() - 1));
        List<String> firstPage = rows(list).stream().map(key).collect(Collectors.toList());
        loadsToTheEnd(list, total);
        assertEquals(firstPage, rows(list).subList(0, firstPage.size()).stream().map(key).collect(Collectors.toList()));
    }

    static Intent started(Activity activity, Class<?> screen) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }
}
