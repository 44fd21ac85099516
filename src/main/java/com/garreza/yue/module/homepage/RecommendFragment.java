/*
 * Shows the recommended modules as a vertical list under a banner header, with pull-to-refresh and
 * a loading page but no paging. lazyLoad, the error retry and pull refresh all call
 * loadRecommendations. It is skipped while the loading flag is set; otherwise it reloads the
 * banner and fetches the whole list, which replaces the shown modules only when it has items.
 * initView must run before any load, because it creates the adapter and banner.
 */
package com.garreza.yue.module.homepage;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garreza.yue.R;
import com.garreza.yue.api.RecommendService;
import com.garreza.yue.converter.ApiCallback;
import com.garreza.yue.dto.BaseDTO;
import com.garreza.yue.dto.HomeRecommendListDTO;
import com.garreza.yue.model.HomeRecommendInfo;
import com.garreza.yue.model.MYData;
import com.garreza.yue.module.base.BaseFragment;
import com.garreza.yue.uiwidget.MYPageLoadingView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mia.commons.widget.ptr.PullToRefreshBase;
import com.mia.commons.widget.ptr.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class RecommendFragment extends BaseFragment implements MYPageLoadingView
        .OnErrorRefreshClickListener, PullToRefreshBase.OnRefreshListener {

    private RecommendAdapter adapter;
    private PullToRefreshRecyclerView recyclerView;
    private MYPageLoadingView pageLoadingView;
    private HomeBannerView bannerView;
    /**
     * Set when a request starts and cleared only in the callback's onStart. While it is set, new
     * loads are dropped, so a pull during a load just waits for that load's reply.
     */
    private boolean loading;

    private void loadRecommendations() {
        if (loading) {
            return;
        }
        loading = true;
        bannerView.loadBanner();
        RecommendService.loadRecommendList(new ApiCallback<HomeRecommendListDTO>() {
            @Override
            public void handleError(Exception e) {
                // Failures take the same path as handleResult and pass no DTO.
                this.handleResult(null);
            }

            @Override
            public void onSuccess(HomeRecommendListDTO homeRecommendListDTO) {
                super.onSuccess(homeRecommendListDTO);
                ArrayList<HomeRecommendInfo> recommendInfos = homeRecommendListDTO.data;
                // A null or empty list changes nothing, so the previous modules stay shown.
                if (recommendInfos != null && !recommendInfos.isEmpty()) {
                    // A new list replaces the shown modules; until then they stay.
                    adapter.getData().clear();
                    adapter.setRecommendations(recommendInfos);
                }
            }

            @Override
            public void handleResult(BaseDTO dto) {
                // Switches the page to its network-error state whether or not modules are already
                // shown. Its retry leads to onErrorRefreshClick.
                pageLoadingView.showNetworkError();
            }

            @Override
            public void onStart() {
                // Clears loading, ends the pull refresh and shows the list. No other code clears
                // loading.
                loading = false;
                recyclerView.onRefreshComplete();
                pageLoadingView.showContent();
            }
        });
    }

    public static RecommendFragment newInstance() {
        return new RecommendFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_recommend_fragment;
    }


    @Override
    public void initView(View view) {
        pageLoadingView = view.findViewById(R.id.page_loading_view);
        recyclerView = view.findViewById(R.id.recommend_list_view);
        recyclerView.setPtrEnabled(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.getRefreshableView().setLayoutManager(linearLayoutManager);
        adapter = new RecommendAdapter(new ArrayList());

        bannerView = new HomeBannerView(getContext());
        adapter.addHeaderView(bannerView);

        recyclerView.setAdapter(adapter);
        pageLoadingView.setContentView(recyclerView);
        // The spinner stays until the first callback's onStart shows the content.
        pageLoadingView.showLoading();
    }

    @Override
    public void lazyLoad() {
        loadRecommendations();
    }

    @Override
    public void initData() {
        pageLoadingView.setOnErrorRefreshClickListener(this);
        recyclerView.setOnRefreshListener(this);
    }

    @Override
    public void onErrorRefreshClick() {
        loadRecommendations();
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // The reply clears the modules, because setRecommendations appends.
        loadRecommendations();
    }

    class RecommendAdapter extends BaseQuickAdapter<MYData, BaseViewHolder> {

        /**
         * Holds the list from the latest setRecommendations call. The adapter data holds the same
         * items.
         */
        public ArrayList<HomeRecommendInfo> recommendations;

        public RecommendAdapter(List<MYData> mDatas) {
            super(R.layout.home_recommend_module_view, mDatas);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, MYData data) {
            HomeRecommendModuleView itemView = (HomeRecommendModuleView) baseViewHolder.itemView;
            itemView.setData((HomeRecommendInfo) data);
            // Each bound module is stretched to the list width and sized to its own content.
            itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams
                    .MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        }

        public void setRecommendations(ArrayList<HomeRecommendInfo> recommendInfos) {
            this.recommendations = recommendInfos;
            addData(recommendations);
            this.notifyDataSetChanged();
        }

        @Override
        protected View getItemView(int layoutResId, ViewGroup parent) {
            if (R.layout.home_recommend_module_view == layoutResId) {
                return new HomeRecommendModuleView(parent.getContext());
            }
            return super.getItemView(layoutResId, parent);
        }
    }
}
