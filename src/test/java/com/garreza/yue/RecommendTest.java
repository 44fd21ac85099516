/*
 * Covers the recommend tab of the reader home and each module's book list, with a focus on how
 * pull-to-refresh and paging interact. dataSize reads the adapter's data count, which the waits
 * use as their measure, and requests(path) counts server hits so a test can tell that a reload has
 * arrived. The tests check that a pull keeps the old modules until new ones come, that a pull
 * during a page load leaves each of six books once, and that paging past the last page ends
 * without a toast.
 */
package com.garreza.yue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garreza.yue.module.homepage.HomeActivity;
import com.garreza.yue.module.homepage.HomeRecommendModuleView;
import com.garreza.yue.module.homepage.RecommendBookListActivity;
import com.garreza.yue.module.homepage.RecommendFragment;
import com.google.android.material.tabs.TabLayout;
import com.mia.commons.widget.CommonHeader;
import com.mia.commons.widget.ptr.PullToRefreshRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class RecommendTest extends AppTestBase {

    private static int dataSize(PullToRefreshRecyclerView list) {
        // Counts the adapter's data rather than child views, so rows scrolled off screen still
        // count.
        return ((BaseQuickAdapter<?, ?>) list.getRefreshableView().getAdapter()).getData().size();
    }

    @Test
    public void aPullKeepsTheModulesUntilTheNewOnesArrive() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((TabLayout) home.findViewById(R.id.tab_layout)).getTabAt(1).select();
        PullToRefreshRecyclerView modules = home.findViewById(R.id.recommend_list_view);
        waitFor("the modules", () -> dataSize(modules) == 3);
        // Taken before the pull so the wait below can tell that the reload has reached the server.
        int before = requests("/app/recommend/list");
        // Finds the RecommendFragment among the home's fragments and calls onRefresh directly with
        // the list, as a pull would; findFirst().get() throws if there is none.
        home.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof RecommendFragment)
                .map(f -> (RecommendFragment) f).findFirst().get().onRefresh(modules);
        // Straight after the pull the old three modules are still shown, not cleared.
        assertEquals(3, dataSize(modules));
        waitFor("the reloaded modules", () -> requests("/app/recommend/list") > before);
        // An extra second lets any late reply land before the count is checked again.
        idle(1000);
        assertEquals(3, dataSize(modules));
    }

    @Test
    public void aPullWhileTheNextPageLoadsKeepsEveryBookOnce() throws Exception {
        // The recommend_id extra picks the module, as the look-more link does in the last test.
        Intent more = new Intent().putExtra("recommend_id", "r1");
        RecommendBookListActivity list = Robolectric.buildActivity(RecommendBookListActivity.class, more).setup().get();
        PullToRefreshRecyclerView books = list.findViewById(R.id.recycler_view);
        waitFor("both pages of r1", () -> dataSize(books) == 6);
        // Nothing extra is run during the reload, hence the empty action.
        pullAgainWhileTheNextPageLoads(books, list, "/app/recommend/books", () -> { });
        waitFor("every book again", () -> dataSize(books) == 6);
        idle(1000);
        // Six distinct ids in a HashSet means no book appears twice.
        assertEquals(6, new HashSet<>(ids(books)).size());
    }

    @Test
    public void recommendTabShowsModulesAndMoreOpensTheModulesPagedList() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((TabLayout) home.findViewById(R.id.tab_layout)).getTabAt(1).select();
        PullToRefreshRecyclerView modules = home.findViewById(R.id.recommend_list_view);
        waitFor("the modules", () -> dataSize(modules) == 3);
        // The idle lets the list lay out its rows before its child views are read.
        idle(100);

        // Row 0 holds the banner; row 1 is the first module.
        HomeRecommendModuleView first = (HomeRecommendModuleView) modules.getRefreshableView().getChildAt(1);
        assertEquals("编辑推荐", ((TextView) first.findViewById(R.id.module_title_view)).getText().toString());
        // The first module's inner list holds three books.
        assertEquals(3, ((RecyclerView) first.findViewById(R.id.module_list_view)).getAdapter().getItemCount());

        first.findViewById(R.id.module_look_more_view).performClick();
        Intent more = shadowOf(home).getNextStartedActivity();
        // Counted before the list screen is built, so the later wait measures only that screen's
        // requests.
        int before = requests("/app/recommend/books");
        assertEquals("r1", more.getStringExtra("recommend_id"));
        RecommendBookListActivity list = Robolectric.buildActivity(RecommendBookListActivity.class, more).setup().get();
        PullToRefreshRecyclerView books = list.findViewById(R.id.recycler_view);
        waitFor("both pages of r1", () -> dataSize(books) == 6);
        assertEquals("编辑推荐", ((CommonHeader) list.findViewById(R.id.header)).getTitleTextView().getText().toString());

        // Past the last page the server sends an empty one: paging ends quietly.
        books.getRefreshableView().scrollToPosition(5);
        // Three requests: page one and page two with three books each, then the empty third page
        // reached by scrolling to position 5.
        waitFor("the end", () -> requests("/app/recommend/books") == before + 3);
        idle(1000);
        // No toast, so the empty page ends paging without a message.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
