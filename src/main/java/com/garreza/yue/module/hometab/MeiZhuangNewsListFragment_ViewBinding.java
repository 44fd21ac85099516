/*
 * Looks up the loading view and the pull-to-refresh list by id in source and assigns them to the
 * fragment's fields. It fails if either view is missing or has the wrong type, and unbind clears
 * nothing.
 */
package com.garreza.yue.module.hometab;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garreza.yue.R;
import com.garreza.yue.uiwidget.MYPageLoadingView;
import com.mia.commons.widget.ptr.PullToRefreshRecyclerView;

public class MeiZhuangNewsListFragment_ViewBinding implements Unbinder {
    public MeiZhuangNewsListFragment_ViewBinding(MeiZhuangNewsListFragment target, View source) {
        target.mPageLoadingView = Utils.findRequiredViewAsType(source, R.id.home_page_loading_view
                , "field 'mPageLoadingView'", MYPageLoadingView.class);

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.home_recycler_view
                , "field 'mRecyclerView'"
                , PullToRefreshRecyclerView.class);
    }


    @Override
    public void unbind() {

    }
}
