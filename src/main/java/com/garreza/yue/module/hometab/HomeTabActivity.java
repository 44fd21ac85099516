/*
 * Main screen with a bottom bar of four tabs. Each tab pairs an icon, a title from
 * homepage_tab_texts and a fragment class, and its fragment receives the tabUrls entry with the
 * same index under the "url" argument key. onCreate must set up the MYTabHost with the fragment
 * manager and the realtabcontent container before initTabs adds tabs. Pressing back once only
 * shows a toast; a second press within 2 seconds leaves.
 */
package com.garreza.yue.module.hometab;

import android.os.Bundle;
import android.widget.TabHost;

import androidx.fragment.app.Fragment;

import com.garreza.yue.R;
import com.garreza.yue.module.base.BaseActivity;
import com.garreza.yue.module.base.SwipeBackActivity;
import com.garreza.yue.module.webview.WebViewFragment;
import com.garreza.yue.utils.ToastUtils;

@SwipeBackActivity.NoSwipeBack
public class HomeTabActivity extends BaseActivity implements MYTabHost.OnTabWillChangeListener {
    /**
     * Indexed by tab position, so it needs an entry for each tab that initTabs creates.
     */
    private String[] tabUrls = new String[]{
            "http://www.mall.example/index.php?r=index/wap",
            "http://www.mall.example/index.php?r=nine/wap",
            "http://www.mall.example/index.php?r=index/lay",
            "http://www.mall.example/index.php?r=user/index",
    };
    private MYTabHost tabHost;
    /**
     * initTabs fills indexes 0 to 3, in the same order as the tabs.
     */
    private TabBarItemView[] tabItems = new TabBarItemView[5];

    /**
     * Groups what one tab needs: the icon resource, the display title, and the fragment class that
     * the tab host creates for it.
     */
    private static class TabItem {
        int iconRes;
        String title;
        Class<?> fragmentClass;

        TabItem(int iconRes, String title, Class<?> fragmentClass) {
            this.iconRes = iconRes;
            this.title = title;
            this.fragmentClass = fragmentClass;
        }
    }

    private void initTabs() {
        // The array must hold at least four titles, because titles are read by index 0 to 3.
        String[] tabTitles = getResources().getStringArray(R.array.homepage_tab_texts);
        TabItem[] tabs = new TabItem[]{
                new TabItem(R.drawable.icon_tab_bar_home, tabTitles[0], HomeTabFragment.class),
                new TabItem(R.drawable.icon_tab_bar_category, tabTitles[1], HotProductListFragment.class),
                new TabItem(R.drawable.icon_tab_bar_plus, tabTitles[2], MeiZhuangNewsListFragment.class),
                new TabItem(R.drawable.icon_tab_bar_me, tabTitles[3], SettingFragment.class),
        };
        for (int i = 0; i < tabs.length; i++) {
            TabItem item = tabs[i];
            tabItems[i] = new TabBarItemView(this);
            tabItems[i].setTitleWithPlaceholder(item.iconRes, item.title);
            // Each tab's tag is its index as a string, for example "0" for the first tab.
            TabHost.TabSpec spec = tabHost.newTabSpec("" + i).setIndicator(tabItems[i]);
            Bundle fragmentBundle = new Bundle();
            fragmentBundle.putString("url", tabUrls[i]);
            tabHost.addTab(spec, item.fragmentClass, fragmentBundle);
        }
        // The listener is set before setCurrentTab(0), so the explicit initial selection also
        // reaches onTabWillChange.
        tabHost.setOnTabWillChangeListener(this);
        tabHost.setCurrentTab(0);
    }

    @Override
    public void onTabWillChange(int index) {
        if (index == tabHost.getCurrentTab()) {
            Fragment fragment = tabHost.getFragment(index);
            if (fragment == null) {
                return;
            }
            boolean shouldScroll = fragment instanceof WebViewFragment;
        }
    }

    @Override
    public int getPageType() {
        // Returns the same value that onCreate passes to setPageType.
        return 3;
    }

    /**
     * Starts at 0, so the first back press always falls into the toast branch.
     */
    private long lastBackPressTime;

    @Override
    public void onBackPressed() {
        // For example, a first press at time t shows the toast and records t. A second press at
        // t+1500 ms exits, while a press at t+2500 ms shows the toast again and restarts the
        // window.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            lastBackPressTime = System.currentTimeMillis();
            ToastUtils.show(R.string.home_exit_alert);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_tab);
        setPageType(3);
        tabHost = findViewById(android.R.id.tabhost);
        // setup must come before any addTab, because the host needs the fragment manager and the
        // container id to create the tab fragments.
        tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        initTabs();
    }
}
