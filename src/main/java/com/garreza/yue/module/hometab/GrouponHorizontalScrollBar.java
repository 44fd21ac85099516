/*
 * Draws a thin horizontal track with a sliding thumb, both with rounded corners, whose sizes and
 * colors come from XML attributes. setScrollX takes scroll deltas, adds them to a clamped running
 * offset, moves the thumb in proportion and redraws. onDraw paints the track first and the thumb
 * over it. The paints and the track rectangle are built once, at the end of the constructor.
 */
package com.garreza.yue.module.hometab;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.garreza.yue.R;
import com.mia.commons.device.DisplayUtils;

public class GrouponHorizontalScrollBar extends View {

    private int barWidth;
    private int barHeight;
    private int cornerRadius;
    private RectF trackRect;
    private RectF thumbRect;
    private int trackColor;
    private int thumbColor;
    private Paint trackPaint;
    private Paint thumbPaint;
    /**
     * Upper bound for scrollOffset. The thumb reaches the right end of the track when the offset
     * equals it.
     */
    private int scrollRange;
    /**
     * Used as the thumb's width in updateThumb.
     */
    private float trackPadding;
    /**
     * Running sum of the deltas passed to setScrollX, kept between 0 and scrollRange.
     */
    private float scrollOffset;

    public GrouponHorizontalScrollBar(Context context) {
        this(context, null);
    }

    public GrouponHorizontalScrollBar(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public GrouponHorizontalScrollBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable
                .GrouponHorizontalScrollBar);
        int count = typedArray.getIndexCount();

        for(int i = 0; i < count; ++i) {
            int attr = typedArray.getIndex(i);
            // Only attributes set in XML are visited, so an unset one stays 0 instead of taking its
            // fallback.
            switch(attr) {
                case R.styleable.GrouponHorizontalScrollBar_scrollBarWidth:
                    this.barWidth = typedArray.getDimensionPixelOffset(attr, DisplayUtils
                            .dpToPx(15.0F));
                    break;
                case R.styleable.GrouponHorizontalScrollBar_scrollBarHeight:
                    this.barHeight = typedArray.getDimensionPixelOffset(attr, DisplayUtils
                            .dpToPx(2.0F));
                    break;
                case R.styleable.GrouponHorizontalScrollBar_scrollBarRadius:
                    this.cornerRadius = typedArray.getDimensionPixelOffset(attr, 1);
                    break;
                case R.styleable.GrouponHorizontalScrollBar_scrollBarTrackColor:
                    this.trackColor = typedArray.getColor(attr, -2039584);
                    break;
                case R.styleable.GrouponHorizontalScrollBar_scrollBarThumbColor:
                    this.thumbColor = typedArray.getColor(attr, -46518);
            }
        }

        // Paints and the track rectangle are built only after the attributes are read, because
        // they take the colors and sizes at that moment.
        typedArray.recycle();
        this.initPaints();
    }

    private void updateThumb() {
        float ratio = this.scrollOffset / this.scrollRange;
        // The thumb's left edge moves from 0 to barWidth minus the thumb width. Example: with
        // barWidth 100, trackPadding 20, scrollRange 200 and offset 50, the ratio is 0.25, the
        // left edge is 20, and the thumb spans 20 to 40.
        float thumbLeft = ratio * (this.barWidth - this.trackPadding);
        this.thumbRect.set(thumbLeft, 0.0F, thumbLeft + this.trackPadding, this.barHeight);
    }

    private void initPaints() {
        this.trackPaint = new Paint();
        this.trackPaint.setColor(this.trackColor);
        this.trackPaint.setStyle(Paint.Style.FILL);
        this.thumbPaint = new Paint();
        this.thumbPaint.setColor(this.thumbColor);
        this.thumbPaint.setStyle(Paint.Style.FILL);
        // The track keeps the size read from XML and does not follow the view's measured size.
        this.trackRect = new RectF(0.0F, 0.0F, this.barWidth, this.barHeight);
        this.thumbRect = new RectF(0.0F, 0.0F, 0.0F, 0.0F);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRoundRect(this.trackRect, this.cornerRadius, this.cornerRadius,
                this.trackPaint);
        canvas.drawRoundRect(this.thumbRect, this.cornerRadius, this.cornerRadius,
                this.thumbPaint);
    }

    @Override
    public void setScrollX(int offset) {
        // The argument is added as a delta rather than stored as a position, and super is not
        // called, so the view's own scroll does not change. Example: an offset of 30 plus -50
        // gives -20, which is clamped to 0.
        this.scrollOffset += offset;
        if (this.scrollOffset < 0.0F) {
            this.scrollOffset = 0.0F;
        } else if (this.scrollOffset > this.scrollRange) {
            this.scrollOffset = this.scrollRange;
        }

        this.updateThumb();
        this.invalidate();
    }
}
