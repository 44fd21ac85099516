package com.mia.commons.widget.ptr;

import android.content.Context;
import android.widget.FrameLayout;

import in.srain.cube.views.ptr.PtrUIHandler;

/**
 * Base of the header views that PullToRefresh.HeaderGenerator makes. The frame reports its pull
 * states to the header through PtrUIHandler.
 */
public abstract class PullToRefreshHeaderBase extends FrameLayout implements PtrUIHandler {
    public PullToRefreshHeaderBase(Context context) {
        super(context);
    }
}
