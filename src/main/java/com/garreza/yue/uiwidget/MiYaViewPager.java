/*
 * ViewPager whose swipe paging is switched by one flag; while the flag is set, both touch hooks
 * decline every event instead of passing it to the base pager.
 */
package com.garreza.yue.uiwidget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

@SuppressLint("ClickableViewAccessibility")
public class MiYaViewPager extends ViewPager {
    /**
     * Starts true, so a new pager ignores swipes until setCanNotScroll(false) is called.
     */
    private boolean isCanNotScroll = true;

    public MiYaViewPager(Context context) {
        this(context, null);
    }

    public MiYaViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (isCanNotScroll) {
            // Not intercepting leaves the gesture to the current page's child views.
            return false;
        } else {
            return super.onInterceptTouchEvent(event);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isCanNotScroll) {
            // Returning false marks the event unconsumed, so no drag is started.
            return false;
        } else {
            return super.onTouchEvent(event);
        }
    }

    public void setCanNotScroll(boolean canNotScroll) {
        this.isCanNotScroll = canNotScroll;
    }
}
