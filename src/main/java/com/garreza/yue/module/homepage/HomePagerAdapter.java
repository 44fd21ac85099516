/*
 * Base for the home pagers: a FragmentPagerAdapter whose subclasses build each page in
 * createFragment, and which can find or drop the fragments the FragmentManager keeps for this
 * ViewPager. A removed page is built again through createFragment the next time the pager needs
 * it.
 */
package com.garreza.yue.module.homepage;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.garreza.yue.module.base.BaseFragment;

public abstract class HomePagerAdapter extends FragmentPagerAdapter {

    private FragmentManager fragmentManager;
    private ViewPager viewPager;

    public HomePagerAdapter(ViewPager viewPager, FragmentManager manager) {
        super(manager);
        this.viewPager = viewPager;
        this.fragmentManager = manager;
    }

    @Override
    public final Fragment getItem(int position) {
        return createFragment(position);
    }

    public BaseFragment getCachedFragment(int position) {
        // Tag under which the pager adapter stores its fragments
        String tag = "android:switcher:" + viewPager.getId() + ":" + position;
        // Returns null when no fragment is stored for the position. The cast requires every page
        // to be a BaseFragment.
        return (BaseFragment)fragmentManager.findFragmentByTag(tag);
    }

    public abstract BaseFragment createFragment(int position);

    public void removeFragments(int count) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < count; i++) {
            BaseFragment fragment = getCachedFragment(i);
            if (fragment != null) {
                transaction.remove(fragment);
            }
        }
        // One transaction removes pages 0 to count-1. Allowing state loss lets it commit after
        // state is saved, and executing pending transactions makes the removal finish before the
        // method returns.
        transaction.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
    }
}
