/*
 * Drives the home screen's shelf tab and the shelf editor against the server that AppTestBase
 * picks up before each test, checking paging, the shelf ad, refresh, the empty view and deletion.
 * Each test takes server.shelfBookIds() as the expected list and compares it, in order, with ids()
 * of the list's adapter. Tests that delete books call restoreShelf in a finally block, so a
 * failure still leaves the full shelf for the tests after it.
 */
package com.garreza.yue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garreza.yue.api.BookDeleteService;
import com.garreza.yue.converter.ApiCallback;
import com.garreza.yue.dto.BaseDTO;
import com.garreza.yue.module.homepage.BookShelfEditActivity;
import com.garreza.yue.module.homepage.BookShelfFragment;
import com.garreza.yue.module.homepage.HomeActivity;
import com.garreza.yue.module.webview.WebViewActivity;
import com.mia.commons.widget.ptr.PullToRefreshRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

import standin.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BookShelfTest extends AppTestBase {

    @Test
    public void shelfTabPagesThroughTheShelfUnderItsAdAndRefreshes() {
        // Ceiling division gives the number of pages the shelf fills; if PAGE_SIZE were 10, 25
        // books would give (25 + 9) / 10 = 3.
        int pages = (server.shelfBookIds().size() + ApiServer.PAGE_SIZE - 1) / ApiServer.PAGE_SIZE;
        // The expected total on the shelf path: the requests already made, one per page, and one
        // more for the empty page past the last.
        int requests = requests("/app/book/shelf") + pages + 1;
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        PullToRefreshRecyclerView shelf = home.findViewById(R.id.recycler_view);
        // Equality needs every page loaded in server order, so this wait also covers the paging.
        waitFor("the whole shelf", () -> ids(shelf).equals(server.shelfBookIds()));

        View ad = shelf.findViewById(R.id.image_view);
        waitFor("the shelf ad", () -> ad.getVisibility() == View.VISIBLE);
        ad.performClick();
        // getNextStartedActivity takes the intent off the queue, so a later check starts from an
        // empty queue.
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").endsWith("/web/ad/shelf"));
        View close = shelf.findViewById(R.id.close_brn);
        close.performClick();
        assertFalse(close.isShown());

        // Past the last page the server sends an empty one: paging ends quietly.
        shelf.getRefreshableView().smoothScrollToPosition(ids(shelf).size());
        // The count must come to exactly the expected total; the idle and the two checks below
        // then show that paging stopped there and that no toast appeared.
        waitFor("the end of the shelf", () -> requests("/app/book/shelf") == requests);
        idle(2000);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(requests, requests("/app/book/shelf"));

        // A pull on the list calls the tab's refresh listener; it reloads from page 1.
        BookShelfFragment tab = (BookShelfFragment) home.getSupportFragmentManager().getFragments().get(0);
        // Calling the listener directly stands in for the pull gesture.
        tab.onRefresh(shelf);
        // A count above the total shows the refresh sent a new request, not just a reuse of loaded
        // data.
        waitFor("the refresh", () -> requests("/app/book/shelf") > requests);
        waitFor("the reloaded shelf", () -> ids(shelf).equals(server.shelfBookIds()));
    }

    @Test
    public void aPullWhileTheNextPageLoadsKeepsTheWholeShelf() throws Exception {
        // The helper lets the reply to the next page arrive before the reply to the second pull;
        // the final wait shows the list ends up equal to the server's shelf, with no book lost or
        // repeated.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        PullToRefreshRecyclerView shelf = home.findViewById(R.id.recycler_view);
        BookShelfFragment tab = (BookShelfFragment) home.getSupportFragmentManager().getFragments().get(0);
        waitFor("the whole shelf", () -> ids(shelf).equals(server.shelfBookIds()));
        pullAgainWhileTheNextPageLoads(shelf, tab, "/app/book/shelf", () -> { });
        waitFor("the whole shelf again", () -> ids(shelf).equals(server.shelfBookIds()));
    }

    @Test
    public void emptyShelfShowsTheEmptyViewUnderTheAd() {
        try {
            // The deletion goes through the app's own service with a callback that does nothing;
            // the wait below reads the server's state, not the callback.
            BookDeleteService.deleteBooks(String.join(",", server.shelfBookIds()), new ApiCallback<BaseDTO>());
            waitFor("an empty shelf", () -> server.shelfBookIds().isEmpty());
            // The home screen is built only after the shelf is empty, so its first load gets no
            // books.
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            PullToRefreshRecyclerView shelf = home.findViewById(R.id.recycler_view);
            waitFor("the empty view", () -> shelf.isShown() && shelf.findViewById(R.id.image_view).isShown()
                    && showsText(shelf, "书架空空的，去推荐里找本好书吧"));
        } finally {
            server.restoreShelf();
        }
    }

    @Test
    public void editorSelectsAllOrNoneAndDeletesTheSelected() {
        // The editor needs at least three books, since rows 1 and 2 are selected below.
        BookShelfEditActivity edit = Robolectric.buildActivity(BookShelfEditActivity.class).setup().get();
        PullToRefreshRecyclerView list = edit.findViewById(R.id.recycler_view);
        waitFor("the shelf", () -> ids(list).size() >= 3);
        RecyclerView rows = list.getRefreshableView();
        TextView checkAll = edit.findViewById(R.id.check_all_view);

        checkAll.performClick();
        assertEquals("全不选", checkAll.getText().toString());
        // getChildCount counts only the rows laid out on screen, so only those are checked here.
        for (int i = 0; i < rows.getChildCount(); i++) {
            assertTrue(rows.getChildAt(i).findViewById(R.id.select_button_view).isSelected());
        }
        checkAll.performClick();
        assertEquals("全选", checkAll.getText().toString());
        assertFalse(rows.getChildAt(0).findViewById(R.id.select_button_view).isSelected());

        // Positions 1 and 2 of the adapter's data match child rows 1 and 2 only while the list
        // sits at its top.
        List<String> chosen = ids(list).subList(1, 3);
        rows.getChildAt(1).findViewById(R.id.select_button_view).performClick();
        rows.getChildAt(2).findViewById(R.id.select_button_view).performClick();
        edit.findViewById(R.id.delete_view).performClick();
        // Disjoint means neither chosen id is left on the server; the reload and the missing
        // network-error toast are checked after it.
        waitFor("the deletion", () -> Collections.disjoint(server.shelfBookIds(), chosen));
        waitFor("the reloaded shelf", () -> ids(list).equals(server.shelfBookIds()));
        idle(1000);
        assertNotEquals("网络连接失败，请稍后重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void selectAllDeletesEveryLoadedBookAlsoThoseOffScreen() {
        try {
            BookShelfEditActivity edit = Robolectric.buildActivity(BookShelfEditActivity.class).setup().get();
            PullToRefreshRecyclerView list = edit.findViewById(R.id.recycler_view);
            // Scrolling inside the condition makes each round of the wait reach the last row and
            // so ask for the next page, until every book is loaded.
            waitFor("the whole shelf", () -> {
                list.getRefreshableView().scrollToPosition(ids(list).size() - 1);
                return ids(list).equals(server.shelfBookIds());
            });
            idle(500);
            // Select-all has to cover books whose rows are no longer on screen, which the emptied
            // shelf then proves.
            edit.findViewById(R.id.check_all_view).performClick();
            edit.findViewById(R.id.delete_view).performClick();
            waitFor("an empty shelf", () -> server.shelfBookIds().isEmpty());
        } finally {
            server.restoreShelf();
        }
    }
}
