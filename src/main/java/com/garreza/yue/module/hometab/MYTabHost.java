/*
 * A FragmentTabHost that calls a listener before each tab switch and can return a tab's fragment.
 * It finds the fragment by reading the superclass's private mTabs list through reflection.
 * Exceptions thrown while attaching to the window or switching tabs are caught, so they do not
 * reach the caller.
 */
package com.garreza.yue.module.hometab;

import android.content.Context;
import android.util.AttributeSet;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTabHost;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class MYTabHost extends FragmentTabHost {

    public interface OnTabWillChangeListener {
        void onTabWillChange(int index);
    }

    private OnTabWillChangeListener tabChangeListener;

    public MYTabHost(Context context) {
        this(context, null);
    }

    public MYTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Reads FragmentTabHost's private mTabs list, then the "fragment" field of the entry at index.
     * Any failure, such as a missing field or an index out of range, is printed and returns null.
     */
    public Fragment getFragment(int index) {
        try {
            Field mTabsField = this.getClass().getSuperclass().getDeclaredField("mTabs");
            mTabsField.setAccessible(true);
            ArrayList list = (ArrayList) mTabsField.get(this);
            Field fragmentField = list.get(index).getClass().getDeclaredField("fragment");
            fragmentField.setAccessible(true);
            return (Fragment) fragmentField.get(list.get(index));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    @Override
    protected void onAttachedToWindow() {
        try {
            // Exceptions from the superclass's attach step are swallowed without logging.
            super.onAttachedToWindow();
        } catch (Exception e) {
        }
    }


    @Override
    public void setCurrentTab(int idx) {
        // The listener runs before super.setCurrentTab, so getCurrentTab still reports the old
        // tab. HomeTabActivity relies on this to detect a repeated tap.
        if (tabChangeListener != null) {
            tabChangeListener.onTabWillChange(idx);
        }
        try {
            super.setCurrentTab(idx);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOnTabWillChangeListener(OnTabWillChangeListener listener) {
        this.tabChangeListener = listener;
    }
}
