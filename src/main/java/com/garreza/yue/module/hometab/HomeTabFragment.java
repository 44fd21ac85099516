/*
 * Holds the home screen's tab strip and a ViewPager of list pages. Tabs come from a string array:
 * loadTabs turns each string into a MYPromote with a numeric cid, updateData swaps them in only
 * when they differ from the current list, and TabPagerAdapter builds one child fragment per tab
 * from its cid. lazyLoad must run before any tab loading because it creates pagerAdapter, which
 * updateData, refreshIfStale and onActivityResult use. onPause records a time that onResume checks
 * to reload the tabs after an hour away.
 */
package com.garreza.yue.module.hometab;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.garreza.yue.R;
import com.garreza.yue.model.MYPromote;
import com.garreza.yue.module.base.BaseFragment;
import com.garreza.yue.module.homepage.HomePagerAdapter;
import com.garreza.yue.uiwidget.MYImage;
import com.garreza.yue.uiwidget.MYPageLoadingView;
import com.garreza.yue.uiwidget.PagerSlidingTabStrip;
import com.garreza.yue.utils.IntentNavigator;
import com.garreza.yue.utils.StatusBarUtils;

import java.util.ArrayList;

public class HomeTabFragment extends BaseFragment implements View.OnClickListener {
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private View tabHeadView;
    private View searchEntry;
    private MYPageLoadingView loadingView;
    /**
     * Index of the selected page, set by the page-change listener and used to pick the child that
     * receives activity results.
     */
    private int currentPosition;

    /**
     * Current tab models; null until the first loadTabs, and read by the adapter and the page
     * listener.
     */
    private ArrayList<MYPromote> promotes;

    private TabPagerAdapter pagerAdapter;

    /**
     * Time of the last onPause in milliseconds; null before the first pause, so refreshIfStale
     * does nothing until then.
     */
    private Long pauseTime;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_tab;
    }

    @Override
    public void initView(View rootView) {
        tabStrip = rootView.findViewById(R.id.tab_layout);
        viewPager = rootView.findViewById(R.id.pager);

        tabHeadView = rootView.findViewById(R.id.home_tab_head_view);
        searchEntry = rootView.findViewById(R.id.home_search_entry);
        loadingView = rootView.findViewById(R.id.page_view);
        loadingView.setContentView(viewPager);

        StatusBarUtils.adjustViewForStatusBar(getActivity(), (LinearLayout) tabHeadView);
    }

    @Override
    public void lazyLoad() {
        // Built with the child fragment manager so the tab pages belong to this fragment; the
        // strip is attached here and again in updateData after the tabs change.
        pagerAdapter = new TabPagerAdapter(viewPager, getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        loadTabs();
    }

    @Override
    public void initData() {
        searchEntry.setOnClickListener(this);
        loadingView.subscribeRefreshEvent(this);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                promotes.get(position);
            }
        });
    }

    /**
     * 数据有没有变化
     */
    private boolean isDataChanged(ArrayList<MYPromote> promotes) {
        // Null on either side counts as a change, so the first load goes through; equal-size lists
        // are compared pairwise in order with MYPromote.equals, so a reordering also counts as a
        // change.
        if (this.promotes == null || promotes == null) {
            return true;
        }
        if (this.promotes.size() != promotes.size()) {//大小不一样，变化
            return true;
        }
        for (int i = 0; i < this.promotes.size(); i++) {//数据模型的比较采用equals对比
            if (!this.promotes.get(i).equals(promotes.get(i))) {
                return true;
            }
        }
        return false;
    }

    private void updateData(ArrayList<MYPromote> promotes) {
        //数据没有变化时不刷新页面
        if (!isDataChanged(promotes)) {
            return;
        }
        if (this.promotes != null) {//有改变时，清理缓存，更新数据
            // Cached fragments are dropped by the old tab count before this.promotes is replaced;
            // with getItemPosition returning POSITION_NONE, the following notifyDataSetChanged
            // rebuilds every page.
            pagerAdapter.removeFragments(this.promotes.size());
        }
        this.promotes = promotes;
        pagerAdapter.notifyDataSetChanged();
        tabStrip.setViewPager(viewPager);
    }

    private void loadTabs() {
        // The loading view appears only on the first load, when no tabs exist yet; later reloads
        // keep the old tabs on screen.
        if (promotes == null && loadingView != null) {
            loadingView.showLoading();
        }
        ArrayList<MYPromote> promotes = new ArrayList<>();
        String[] items = getResources().getStringArray(R.array.home_top_tab_texts);
        for (int i = 0; i < items.length; i++) {
            MYPromote promote = new MYPromote();
            promote.name = items[i];
            // Example: the first string gets cid "2" and the third "4"; every tab built here has a
            // non-empty cid, so createFragment makes a ProductListFragment for each.
            promote.cid = (i + 2) + "";//从2开始编码
            promotes.add(promote);
        }
        // 不用更新时，不处理
        updateData(promotes);
        // Content is shown even when updateData returned early because nothing changed.
        loadingView.showContent();
    }

    /**
     * 如果有缓存的数据，且暂停超过一小时，则回到第一页并重新加载
     */
    private void refreshIfStale() {
        // Example: paused at time T and resumed at T + 3,600,000 ms or later, the pager jumps to
        // the first tab without animation and the tabs are rebuilt; whether pages are actually
        // replaced depends on isDataChanged.
        if (pauseTime != null && this.promotes != null && !this.promotes.isEmpty()
                && (System.currentTimeMillis() - pauseTime >= 60 * 60 * 1000)) {//60分钟刷新
            viewPager.setCurrentItem(0, false);
            loadTabs();
        }
    }

    /**
     * Reads the outer promotes list directly, so its count and titles follow whatever updateData
     * last stored.
     */
    private class TabPagerAdapter extends HomePagerAdapter implements PagerSlidingTabStrip.MYImageTabProvider {
        public TabPagerAdapter(ViewPager viewPager, FragmentManager fm) {
            super(viewPager, fm);
        }

        @Override
        public BaseFragment createFragment(final int position) {
            // A null entry or one with an empty cid falls back to a HomeProductFragment.
            MYPromote promote = promotes.get(position);
            if (promote != null && !TextUtils.isEmpty(promote.cid)) {
                return ProductListFragment.newInstance(promote.cid);
            }
            return HomeProductFragment.newInstance();
        }

        @Override
        public int getCount() {
            return promotes == null ? 0 : promotes.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return promotes.get(position).name;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE marks every page as stale on notifyDataSetChanged, so ViewPager
            // recreates them instead of keeping the old fragment at each index.
            return POSITION_NONE;
        }

        @Override
        public MYImage getPageIconImage(int position) {
            return null;
        }

        @Override
        public MYImage getPageIconSelectedImage(int position) {
            return null;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the cached page at the selected position, so a tab page that started an
        // activity gets its result.
        Fragment fragment = pagerAdapter.getCachedFragment(currentPosition);
        fragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.home_search_entry) {
            IntentNavigator.openSearch(getContext());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stored here so onResume can measure how long the screen was away.
        pauseTime = System.currentTimeMillis();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshIfStale();
    }
}
