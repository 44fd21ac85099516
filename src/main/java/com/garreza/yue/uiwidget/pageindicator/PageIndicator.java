/*
 * Contract for a ViewPager page indicator; it extends the page-change listener, so an
 * implementation can be registered to get the pager's scroll and selection callbacks.
 */
package com.garreza.yue.uiwidget.pageindicator;

import androidx.viewpager.widget.ViewPager;

public abstract interface PageIndicator extends ViewPager.OnPageChangeListener {
  public abstract void setViewPager(ViewPager viewPager);
  
  public abstract void setViewPager(ViewPager viewPager, int initialPosition);
  
  public abstract void notifyDataSetChanged();
  
  public abstract void setCurrentItem(int item);
  
  public abstract void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
}
