package com.garreza.yue.uiwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Shows one of four states in place of each other: the content view, a loading spinner, an empty
 * view, or a network error text that retries when tapped. The state views are built in code.
 */
public class MYPageLoadingView extends FrameLayout {
    private View contentView;
    private ProgressBar loadingView;
    private FrameLayout emptyContainer;
    private TextView emptyTextView;
    private TextView networkErrorView;
    private OnErrorRefreshClickListener onErrorRefreshClickListener;

    public interface OnErrorRefreshClickListener {
        void onErrorRefreshClick();
    }

    public MYPageLoadingView(Context context) {
        this(context, null);
    }

    public MYPageLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadingView = new ProgressBar(context);
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        emptyTextView = createStateText(context, "暂无数据");
        emptyContainer = new FrameLayout(context);
        emptyContainer.addView(emptyTextView);
        addView(emptyContainer);
        networkErrorView = createStateText(context, "网络不给力，点击重试");
        networkErrorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spinner shows until the retry's answer switches the state again.
                showLoading();
                if (onErrorRefreshClickListener != null) {
                    onErrorRefreshClickListener.onErrorRefreshClick();
                }
            }
        });
        addView(networkErrorView);
        // Until a show call, only the content is visible.
        show(null);
    }

    private TextView createStateText(Context context, String text) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(0xff999999);
        textView.setTextSize(14);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    /**
     * Makes only the given view visible among the state views and the content.
     */
    private void show(View shown) {
        for (View view : new View[]{loadingView, emptyContainer, networkErrorView, contentView}) {
            if (view != null) {
                view.setVisibility(view == shown ? VISIBLE : GONE);
            }
        }
    }

    /**
     * A view that is already a child stays where it is; any other view is moved in, filling this
     * view.
     */
    public void setContentView(View view) {
        if (view.getParent() != this) {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        contentView = view;
    }

    public void showLoading() {
        show(loadingView);
    }

    public void showContent() {
        show(contentView);
    }

    public void showEmpty() {
        show(emptyContainer);
    }

    public void showNetworkError() {
        show(networkErrorView);
    }

    public void setEmptyText(String text) {
        emptyTextView.setText(text);
    }

    /**
     * Replaces the default empty text with the given view.
     */
    public void setEmptyView(View view) {
        emptyContainer.removeAllViews();
        emptyContainer.addView(view);
    }

    /**
     * A subscriber that is an OnErrorRefreshClickListener is told of retry taps; other subscribers
     * get no refresh events.
     */
    public void subscribeRefreshEvent(Object subscriber) {
        if (subscriber instanceof OnErrorRefreshClickListener) {
            setOnErrorRefreshClickListener((OnErrorRefreshClickListener) subscriber);
        }
    }

    public void setOnErrorRefreshClickListener(OnErrorRefreshClickListener listener) {
        this.onErrorRefreshClickListener = listener;
    }
}
