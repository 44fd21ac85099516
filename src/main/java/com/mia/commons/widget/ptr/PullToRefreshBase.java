package com.mia.commons.widget.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Pull-to-refresh frame around one refreshable view, with the header from PullToRefresh. A pull
 * is possible only while enabled and while the view is scrolled to its top.
 */
public class PullToRefreshBase<T extends View> extends PtrFrameLayout {
    private T refreshableView;
    private boolean ptrEnabled = true;
    private OnRefreshListener<T> onRefreshListener;

    public interface OnRefreshListener<T extends View> {
        void onRefresh(PullToRefreshBase<T> refreshView);
    }

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sideways drags, such as a banner swipe inside the content, do not start a pull.
        disableWhenHorizontalMove(true);
        PullToRefreshHeaderBase header = PullToRefresh.makeHeader(context);
        if (header != null) {
            setHeaderView(header);
            addPtrUIHandler(header);
        }
        setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return ptrEnabled && super.checkCanDoRefresh(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Without a listener nothing would end the refresh, so it ends at once.
                if (onRefreshListener != null) {
                    onRefreshListener.onRefresh(PullToRefreshBase.this);
                } else {
                    refreshComplete();
                }
            }
        });
    }

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setPtrEnabled(boolean enabled) {
        this.ptrEnabled = enabled;
    }

    /**
     * Adds the view as the frame's content, filling it.
     */
    public void addViewForPtrFrameLayout(T view) {
        refreshableView = view;
        mContent = view;
        addView(view);
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.onRefreshListener = listener;
    }

    public void onRefreshComplete() {
        refreshComplete();
    }
}
