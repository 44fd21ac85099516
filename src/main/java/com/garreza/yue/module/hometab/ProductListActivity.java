/*
 * Shows the products of one topic, named by the intent extra "topicId", in a two-column grid with
 * pull-to-refresh and load-more. onCreate binds the views, sets the title, builds the grid and its
 * adapter, wires the listeners and loads page 1. Each page comes from
 * HomeService.loadTopicProducts. Every reload path goes through resetAndLoad, and the fields page,
 * loading and noMoreData are shared between the request callbacks and the load-more listener.
 */
package com.garreza.yue.module.hometab;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.ButterKnife;

import com.garreza.yue.R;
import com.garreza.yue.api.HomeService;
import com.garreza.yue.converter.ApiCallback;
import com.garreza.yue.dto.BaseDTO;
import com.garreza.yue.dto.HomeProductListDTO;
import com.garreza.yue.model.home.MYProductInfo;
import com.garreza.yue.module.base.BaseActivity;
import com.garreza.yue.uiwidget.MYPageLoadingView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.mia.commons.widget.ptr.PullToRefreshBase;
import com.mia.commons.widget.ptr.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ProductListActivity extends BaseActivity implements MYPageLoadingView.OnErrorRefreshClickListener, PullToRefreshBase.OnRefreshListener {

    MYPageLoadingView mPageLoadingView;

    PullToRefreshRecyclerView mRecyclerView;

    private int page;
    private String topicId;
    private boolean loading;
    private boolean noMoreData;
    private ProductListAdapter productAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_list_activity);
        // Must follow setContentView, because binding looks the views up in the layout just set.
        ButterKnife.bind(this);

        // getStringExtra returns null when the extra is absent, and that value is passed to every
        // request.
        topicId = getIntent().getStringExtra("topicId");

        initTitleBar();
        setupRecyclerView();
        // Runs after setupRecyclerView because the listeners attach to productAdapter, which that
        // method creates.
        bindListeners();

        resetAndLoad();
    }



    @Override
    public void initTitleBar() {
        super.initTitleBar();
        titleBar.getTitleTextView().setText("特卖商品");
    }

    private void setupRecyclerView() {
        mPageLoadingView.setContentView(mRecyclerView);
        mPageLoadingView.showLoading();

        // Two spans; GridSpacingDecoration uses each item's span index to give it a wide outer
        // margin and a narrow inner one.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        layoutManager.setAutoMeasureEnabled(true);

        mRecyclerView.getRefreshableView().addItemDecoration(new GridSpacingDecoration(this));
        mRecyclerView.getRefreshableView().setLayoutManager(layoutManager);

        productAdapter = new ProductListAdapter(new ArrayList<>());
        mRecyclerView.setAdapter(productAdapter);
    }

    /**
     * Restarts from page 1 for the first load, pull-to-refresh and retry. Clearing loading lets
     * the new request go out even if an older one is pending; the older reply is then dropped by
     * the page check in onSuccess.
     */
    private void resetAndLoad() {
        page = 1;
        loading = false;
        noMoreData = false;
        loadProducts();
    }


    private void loadProducts() {
        // While a request is out, further calls from load-more return without effect.
        if (loading) return;

        loading = true;

        // Captured for the stale-reply check in onSuccess.
        final int requestPage = page;
        HomeService.loadTopicProducts(topicId, requestPage, new ApiCallback<HomeProductListDTO>() {
            // Code 10006 ends paging. Any other result, and every failure passed in as null from
            // handleError, marks the load-more as failed.
            @Override
            public void handleResult(BaseDTO data) {

                // 10006: no more data
                if (data != null && data.code == 10006) {
                    noMoreData = true;
                    productAdapter.loadMoreEnd();
                } else {
                    productAdapter.loadMoreFail();
                }
            }

            @Override
            public void onSuccess(HomeProductListDTO productListDTO) {
                super.onSuccess(productListDTO);
                // A reply for a page that a refresh has since reset is dropped.
                if (requestPage != page) {
                    return;
                }

                // On success productListDTO.data must not be null. A null list inside it is
                // handled below.
                ArrayList<MYProductInfo> productInfos = productListDTO.data.productInfos;
                // Page 1 replaces the list outright, even with a null list; later pages append
                // only non-null lists.
                if (page == 1) {
                    productAdapter.getData().clear();
                    productAdapter.setNewData(productInfos);
                } else if (productInfos != null) {
                    productAdapter.addData(productInfos);
                }

                // Example: page 1 returns 20 items and page becomes 2. If page 2 returns none,
                // page stays 2 and noMoreData stops further load-more requests until resetAndLoad.
                if (productInfos == null || productInfos.isEmpty()) {
                    noMoreData = true;
                    productAdapter.loadMoreEnd();
                    return;
                }

                page++;
                noMoreData = false;
            }

            @Override
            public void handleError(Exception exception) {
                handleResult(null);
            }

            @Override
            public void onStart() {
                super.onStart();
                mPageLoadingView.showContent();
                loading = false;
                productAdapter.loadMoreComplete();
                mRecyclerView.refreshComplete();
            }
        });
    }




    private void bindListeners() {

        mPageLoadingView.setOnErrorRefreshClickListener(this);

        mRecyclerView.setPtrEnabled(true);
        mRecyclerView.setOnRefreshListener(this);

        productAdapter.setEnableLoadMore(true);
        productAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Guards next to the adapter's own end state, so no request is sent once paging
                // has ended.
                if (!noMoreData) {
                    loadProducts();
                }
            }
        }, mRecyclerView.getRefreshableView());
    }

    /***************************/
    /****** 事件 *****/
    /***************************/
    @Override
    public void onErrorRefreshClick() {
        resetAndLoad();
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        resetAndLoad();
    }




    // RecyclerViewAdapter
    class ProductListAdapter extends BaseQuickAdapter<MYProductInfo, BaseViewHolder> {

        /**
         * The single item type 0 doubles as the registered layout id. getItemView recognises it
         * and builds a HomeProductItemView in code instead of inflating a layout.
         */
        private int itemType = 0;

        public ProductListAdapter(List<MYProductInfo> data) {
            super(data);

            setMultiTypeDelegate(new MultiTypeDelegate<MYProductInfo>() {
                @Override
                protected int getItemType(MYProductInfo entity) {
                    return itemType;
                }
            });

            getMultiTypeDelegate().registerItemType(itemType, itemType);
        }

        @Override
        protected void convert(BaseViewHolder helper, final MYProductInfo itemInfo) {
            // The cast holds because getItemView creates every item view for type 0 as a
            // HomeProductItemView.
            HomeProductItemView itemView = (HomeProductItemView) helper.itemView;
            itemView.setData(itemInfo);
        }


        @Override
        protected View getItemView(int layoutResId, ViewGroup parent) {
            if (itemType == layoutResId) {
                return new HomeProductItemView(parent.getContext());
            }
            return super.getItemView(layoutResId, parent);
        }
    }

}
