/*
 * Shows one page per url through a ViewPager whose BannerAdapter asks the ItemAdapter for each
 * page view, so an ItemAdapter has to be set before the pager builds pages. In loop mode the
 * adapter reports data.size() * LOOP_REPEAT pages and maps each position back with a modulo, and
 * setData starts in the middle. Auto play posts playNext on this view; schedulePlay cancels and
 * reposts it on page selection, attach, setData and setAutoPlay, and detaching removes it.
 * setLoopSlide takes effect through the next setData, which chooses the starting page.
 */
package com.mia.commons.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

/**
 * Image carousel over a ViewPager. Pages come from the ItemAdapter, one per data url; with loop
 * slide the pages repeat endlessly, and with auto play the next page shows every 3 seconds.
 */
public class BannerView extends FrameLayout {
    /**
     * Delay in milliseconds between auto-play page changes.
     */
    private static final long PLAY_INTERVAL = 3000;
    // Loop mode repeats the data this many times, starting in the middle, so either direction can
    // be swiped for a long time.
    private static final int LOOP_REPEAT = 1000;

    private final ViewPager viewPager;
    private ArrayList<String> data = new ArrayList<>();
    private ItemAdapter itemAdapter;
    private OnItemClickListener onItemClickListener;
    private boolean autoPlay;
    private boolean loopSlide;
    private float contentAspectRatio;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface ItemAdapter {
        View getItem(Context context, String url, int position);
    }

    private final Runnable playNext = new Runnable() {
        @Override
        public void run() {
            // Wraps to page 0 after the last one. For example, with 3 urls and no loop, page 2
            // gives (2 + 1) % 3 = 0; in loop mode the count is 3000, so the wrap is far away.
            viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % viewPager.getAdapter().getCount());
        }
    };

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Every page change, by hand or by auto play, restarts the wait for the next one.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                schedulePlay();
            }
        });
    }

    /**
     * Looping needs at least two urls. With a single url the pager has one page that does not
     * repeat.
     */
    private boolean isLooping() {
        return loopSlide && data.size() > 1;
    }

    private void schedulePlay() {
        removeCallbacks(playNext);
        // Posts only when auto play is on, there is more than one url and the view is attached.
        // Removing the callback first keeps a single pending playNext.
        if (autoPlay && data.size() > 1 && isAttachedToWindow()) {
            postDelayed(playNext, PLAY_INTERVAL);
        }
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        schedulePlay();
    }

    public void setLoopSlide(boolean loopSlide) {
        this.loopSlide = loopSlide;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setItemAdapter(ItemAdapter itemAdapter) {
        this.itemAdapter = itemAdapter;
    }

    public void setData(ArrayList<String> data) {
        // A null list becomes an empty one, which gives an adapter with zero pages.
        this.data = data == null ? new ArrayList<String>() : data;
        viewPager.setAdapter(new BannerAdapter());
        // With 4 urls there are 4000 pages and the start is 2000. Since 2000 % 4 = 0, the first
        // url shows with 2000 pages on each side.
        viewPager.setCurrentItem(isLooping() ? this.data.size() * LOOP_REPEAT / 2 : 0, false);
        schedulePlay();
    }

    /**
     * Width divided by height; the view takes its height from its width when this is above 0.
     */
    public void setContentAspectRatio(float ratio) {
        this.contentAspectRatio = ratio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (contentAspectRatio > 0) {
            // A width of 1080 and a ratio of 2.0 give an exact height of 540, whatever height the
            // parent offered.
            int height = (int) (MeasureSpec.getSize(widthMeasureSpec) / contentAspectRatio);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts auto play after a reattach, because detaching removed the pending callback.
        schedulePlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removed so that playNext does not run while the view is detached.
        removeCallbacks(playNext);
        super.onDetachedFromWindow();
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return isLooping() ? data.size() * LOOP_REPEAT : data.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Folds a looping position back into the data: position 2001 with 4 urls is index 1.
            // The item view and the click report both use this index, not the pager position.
            final int index = position % data.size();
            View item = itemAdapter.getItem(getContext(), data.get(index), index);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(index);
                    }
                }
            });
            // The view is also the key object, which isViewFromObject compares by identity and
            // destroyItem removes.
            container.addView(item);
            return item;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
