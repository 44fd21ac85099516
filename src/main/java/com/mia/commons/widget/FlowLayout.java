/*
 * Measuring and layout share one walk, arrange, so the lines computed for the height in onMeasure
 * are the ones onLayout places when the inner width is the same. Children are measured with the
 * layout's own specs. A fixed gap separates neighbours on a line and also consecutive lines.
 */
package com.mia.commons.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right and starts a new line when the next child does not fit.
 */
public class FlowLayout extends ViewGroup {
    private final int spacing;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 8dp rounded to pixels, for example 24 at density 3.
        spacing = (int) (8 * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Walks the children line by line within maxWidth, placing them when place is true. Returns
     * the height the lines take.
     */
    private int arrange(int maxWidth, boolean place) {
        int x = 0, y = 0, lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            // The x > 0 check keeps a child wider than the line on a line of its own, instead of
            // opening an empty line first. With maxWidth 300 and spacing 24, children 100 and 150
            // wide sit at x 0 and 124. A third child 100 wide would span 298 to 398, so it wraps.
            if (x > 0 && x + width > maxWidth) {
                x = 0;
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            if (place) {
                child.layout(getPaddingLeft() + x, getPaddingTop() + y,
                        getPaddingLeft() + x + width, getPaddingTop() + y + height);
            }
            // The gap is counted before the next child, so a trailing gap never forces a wrap.
            x += width + spacing;
            lineHeight = Math.max(lineHeight, height);
        }
        // Spacing goes only between lines. With no visible children this is 0, and the height is
        // just the padding.
        return y + lineHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = arrange(width - getPaddingLeft() - getPaddingRight(), false)
                + getPaddingTop() + getPaddingBottom();
        // The width always takes the spec size, even under wrap_content. resolveSize caps the
        // height under an AT_MOST spec, and an EXACTLY spec replaces it.
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the final width, which matches the measuring walk when the parent keeps the
        // measured width.
        arrange(r - l - getPaddingLeft() - getPaddingRight(), true);
    }
}
