/*
 * Draws a tab row tied to a ViewPager: setViewPager builds one TextView per page title and
 * registers a page listener. The listener stores the scroll position and offset, which onDraw uses
 * to slide the underline, and on selection recolors the tabs and scrolls the chosen one to the
 * middle. The pager needs its adapter before setViewPager, since the tabs are read from it only
 * then.
 */
package com.garreza.yue.uiwidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garreza.yue.R;

/**
 * Scrollable row of text tabs for a ViewPager, one per page title, with an underline that follows
 * the pager. Tapping a tab shows its page.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint();
    private final int indicatorHeight;
    private final int tabPadding;
    private final int selectedColor;
    private ViewPager pager;
    /**
     * Page to the left of the scroll and the fraction towards the next page, from 0 up to 1;
     * onDraw reads both.
     */
    private int currentPosition;
    private float currentPositionOffset;

    /**
     * Implemented by a pager adapter whose tabs can carry icons.
     */
    public interface MYImageTabProvider {
        MYImage getPageIconImage(int position);

        MYImage getPageIconSelectedImage(int position);
    }

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentPositionOffset = positionOffset;
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            updateTabStyles(position);
            View tab = tabsContainer.getChildAt(position);
            if (tab != null) {
                // Centers the tab: with strip width 500, tab left 300 and width 100 it scrolls to
                // 300 - 200 = 100; HorizontalScrollView clamps values out of range.
                smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
            }
        }
    };

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Converts dp to pixels and truncates; at density 3 the underline is 6 px and the padding
        // 36 px.
        indicatorHeight = (int) (2 * density);
        tabPadding = (int) (12 * density);
        selectedColor = getResources().getColor(R.color.app_color);
        indicatorPaint.setColor(selectedColor);
        // Few tabs are stretched to fill the width; many tabs scroll.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // Lets onDraw run even though a ViewGroup skips it by default; without it no underline
        // appears.
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Binds the pager and rebuilds the tabs from its adapter's page titles; call again after the
     * pages change.
     */
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // Removing before adding keeps a repeated call from registering the listener twice.
        pager.removeOnPageChangeListener(pageListener);
        pager.addOnPageChangeListener(pageListener);
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // A null adapter leaves the row empty rather than failing.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setTextSize(15);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If the page changes, the listener's onPageSelected then recolors and centers
                    // this tab.
                    PagerSlidingTabStrip.this.pager.setCurrentItem(position);
                }
            });
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1));
        }
        // Starts the underline at the pager's current page with no offset, as no scroll event has
        // arrived yet.
        currentPosition = pager.getCurrentItem();
        currentPositionOffset = 0;
        updateTabStyles(currentPosition);
        invalidate();
    }

    private void updateTabStyles(int selected) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            ((TextView) tabsContainer.getChildAt(i)).setTextColor(i == selected ? selectedColor : 0xff333333);
        }
    }

    /**
     * The underline slides from the current tab towards the next one as the pager scrolls.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Covers an empty row and a stale position after fewer tabs were rebuilt.
        if (currentPosition >= tabsContainer.getChildCount()) {
            return;
        }
        View current = tabsContainer.getChildAt(currentPosition);
        float left = current.getLeft();
        float right = current.getRight();
        // Interpolates both edges towards the next tab; e.g. current 0 to 100, next 100 to 250,
        // offset 0.5 gives 50 to 175.
        if (currentPositionOffset > 0 && currentPosition < tabsContainer.getChildCount() - 1) {
            View next = tabsContainer.getChildAt(currentPosition + 1);
            left += currentPositionOffset * (next.getLeft() - left);
            right += currentPositionOffset * (next.getRight() - right);
        }
        // Draws the underline along the bottom edge, indicatorHeight pixels tall.
        canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
    }
}
