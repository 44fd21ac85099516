package com.garreza.yue.module.hometab;

import com.garreza.yue.module.base.BaseFragment;
import com.garreza.yue.uiwidget.MYPageLoadingView;
import com.mia.commons.widget.ptr.PullToRefreshBase;
import com.mia.commons.widget.ptr.PullToRefreshRecyclerView;

/**
 * Holds the loading view and pull-to-refresh list that MeiZhuangProductListFragment_ViewBinding
 * fills by id.
 */
public class MeiZhuangProductListFragment extends BaseFragment  implements MYPageLoadingView.OnErrorRefreshClickListener, PullToRefreshBase.OnRefreshListener{

    MYPageLoadingView mPageLoadingView;

    PullToRefreshRecyclerView mRecyclerView;
}
