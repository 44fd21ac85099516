/*
 * Tests the search screen: a hot-keyword chip, or a typed keyword followed by Enter, starts a
 * search, and results page in as the last card shows. A new keyword replaces the earlier results,
 * and the empty text appears only when nothing matches. open builds the activity and stores its
 * inner RecyclerView in list, which results and titleOfCard read, so it must run first. settle
 * waits until the app Retrofit client's OkHttp dispatcher has no running calls and the main looper
 * is idle, so that counts and texts are read only after paging has stopped.
 */
package com.garreza.yue;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garreza.yue.converter.RetrofitClients;
import com.garreza.yue.module.hometab.HomeTabItemView;
import com.garreza.yue.module.search.SearchActivity;
import com.mia.commons.widget.FlowLayout;
import com.mia.commons.widget.ptr.PullToRefreshRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SearchTest extends AppTestBase {

    /**
     * The empty-result text is matched exactly as shown on screen.
     */
    private static final String NO_RESULTS = "没有找到合适的商品，换个搜索词试试...";

    private SearchActivity activity;
    private RecyclerView list;

    private void open() {
        activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        list = ((PullToRefreshRecyclerView) activity.findViewById(R.id.book_list_view)).getRefreshableView();
    }

    private List<?> results() {
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }

    private String titleOfCard(int index) {
        // getChildAt indexes laid-out children, so index counts from the first visible card, not
        // from adapter position 0.
        return ((TextView) list.getChildAt(index).findViewById(R.id.product_name_view)).getText().toString();
    }

    private void tapHotKeyword(String keyword) {
        FlowLayout chips = activity.findViewById(R.id.book_name_container);
        // Chips arrive from the server, so the search waits until at least one is present.
        waitFor("hot keywords", () -> chips.getChildCount() > 0);
        for (int i = 0; i < chips.getChildCount(); i++) {
            if (keyword.equals(((TextView) chips.getChildAt(i)).getText().toString())) {
                chips.getChildAt(i).performClick();
                return;
            }
        }
        // Reached only when no chip carries the keyword; the failure names it.
        throw new AssertionError("no chip " + keyword);
    }

    /** Lets the list settle: no search in flight and nothing due on the main looper. */
    private static void settle() {
        // The dispatcher comes from the Retrofit call factory cast to OkHttpClient, so the
        // running-call count covers the app's API requests.
        Dispatcher requests = ((OkHttpClient) RetrofitClients.getAppApiRetrofit().callFactory()).dispatcher();
        // Idling first lets a search that was just posted start before the running calls are
        // counted.
        idle(100);
        waitFor("the list to settle", () -> requests.runningCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    private void typeAndSearch(String keyword) {
        EditText searchView = activity.findViewById(R.id.search_view);
        // Robolectric keeps the activity's focus apart from the views'; a tap into the field gives it.
        shadowOf(activity).setCurrentFocus(searchView);
        searchView.setText(keyword);
        searchView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void tappingAHotKeywordSearchesAndPagesThroughFilledCards() {
        open();
        tapHotKeyword("口红");
        // Page 1 has 4 posts; showing its last card asks for page 2 with the fifth, then page 3 ends.
        waitFor("both pages", () -> results().size() == 5);
        settle();

        // Still five after settling: the third page adds nothing.
        assertEquals(5, results().size());
        // The tip container is hidden once results show.
        assertEquals(View.GONE, activity.findViewById(R.id.search_tip_container).getVisibility());
        HomeTabItemView card = (HomeTabItemView) list.getChildAt(0);
        assertEquals("这支口红真的太显白了", titleOfCard(0));
        assertEquals("小鹿", ((TextView) card.findViewById(R.id.user_name_view)).getText().toString());
        assertEquals("彩妆", ((TextView) card.findViewById(R.id.label_view)).getText().toString());
    }

    @Test
    public void aPullWithAnEmptyFieldEndsAtOnce() {
        open();
        settle();
        PullToRefreshRecyclerView pull = activity.findViewById(R.id.book_list_view);
        // Zero close durations let the header finish closing while the test clock is paused.
        pull.setDurationToClose(0);
        pull.setDurationToCloseHeader(0);
        // Pulls with the search field still empty.
        pull.autoRefresh(true, 0);
        idle(500);
        // After 500 ms no refresh is left running.
        assertFalse(pull.isRefreshing());
    }

    @Test
    public void aNewKeywordStartsAgainAndOnlyANoMatchShowsTheEmptyText() {
        open();
        settle();
        // Before any search the empty text is nowhere in the window.
        assertFalse(showsText(activity.getWindow().getDecorView(), NO_RESULTS));
        tapHotKeyword("口红");
        waitFor("both pages", () -> results().size() == 5);
        settle();

        typeAndSearch("防晒");
        // Two results where there were five show that a new keyword replaces the list rather than
        // appending to it.
        waitFor("the new results", () -> results().size() == 2);
        settle();
        assertEquals(2, results().size());
        assertEquals("通勤防晒怎么涂", titleOfCard(0));

        typeAndSearch("粉底");
        waitFor("no results", () -> results().isEmpty());
        settle();
        assertTrue(showsText(list, NO_RESULTS));
    }
}
