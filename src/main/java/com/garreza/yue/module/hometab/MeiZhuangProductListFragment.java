/*
 * A fragment with a loading view and a pull-to-refresh list that loads no data. initView fills the
 * two view fields through ButterKnife, the other lifecycle and retry hooks do nothing, and a pull
 * only ends the refresh.
 */
package com.garreza.yue.module.hometab;

import android.view.View;

import com.garreza.yue.R;
import com.garreza.yue.module.base.BaseFragment;
import com.garreza.yue.uiwidget.MYPageLoadingView;
import com.mia.commons.widget.ptr.PullToRefreshBase;
import com.mia.commons.widget.ptr.PullToRefreshRecyclerView;

import butterknife.ButterKnife;

public class MeiZhuangProductListFragment extends BaseFragment  implements MYPageLoadingView.OnErrorRefreshClickListener, PullToRefreshBase.OnRefreshListener{

    MYPageLoadingView mPageLoadingView;

    PullToRefreshRecyclerView mRecyclerView;

    @Override
    public int getLayoutId() {
        return R.layout.home_list_fragment;
    }

    @Override
    public void initView(View view) {
        ButterKnife.bind(this, view);
    }

    @Override
    public void initData() {
    }

    @Override
    public void lazyLoad() {
    }

    @Override
    public void onErrorRefreshClick() {
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Ends the pull indicator at once, since no request is made.
        mRecyclerView.refreshComplete();
    }
}
