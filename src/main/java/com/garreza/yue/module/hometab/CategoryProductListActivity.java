/*
 * Lists the products of the categories given in the "cids" extra as a two-column staggered grid,
 * with the "title" extra in the title bar. refresh resets paging and calls loadProducts, which
 * requests the current page. Page 1 replaces the grid, later pages are appended, and page advances
 * after each nonempty reply. Pull refresh, the error retry and onCreate call refresh, while
 * load-more calls loadProducts directly as long as noMoreData is false.
 */
package com.garreza.yue.module.hometab;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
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

public class CategoryProductListActivity extends BaseActivity implements MYPageLoadingView.OnErrorRefreshClickListener, PullToRefreshBase.OnRefreshListener {

    MYPageLoadingView mPageLoadingView;
    PullToRefreshRecyclerView mRecyclerView;
    private boolean noMoreData;
    private String title;
    private String categoryIds;
    /**
     * Starts at 0 until refresh sets it to 1, and advances only after a nonempty reply.
     */
    private int page;
    private boolean loading;
    private ProductAdapter adapter;

    class ProductAdapter extends BaseQuickAdapter<MYProductInfo, BaseViewHolder> {

        private int itemViewType = 0;

        public ProductAdapter(List<MYProductInfo> list) {
            super(list);
            setMultiTypeDelegate(new MultiTypeDelegate<MYProductInfo>() {
                @Override
                protected int getItemType(MYProductInfo productInfo) {
                    return itemViewType;
                }
            });
            // Maps view type 0 to layout id 0. No layout has that id, so getItemView intercepts it
            // and builds a HomeProductItemView in code.
            getMultiTypeDelegate().registerItemType(itemViewType, itemViewType);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, MYProductInfo productInfo) {
            HomeProductItemView itemView = (HomeProductItemView) baseViewHolder.itemView;
            itemView.setData(productInfo);
        }

        @Override
        protected View getItemView(int layoutResId, ViewGroup parent) {
            if (itemViewType == layoutResId) {
                return new HomeProductItemView(parent.getContext());
            }
            return super.getItemView(layoutResId, parent);
        }
    }

    private void initRecycler() {
        // The loading page wraps the grid and shows its spinner until the first reply's onStart.
        mPageLoadingView.setContentView(mRecyclerView);
        mPageLoadingView.showLoading();

        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // GAP_HANDLING_NONE keeps the layout from moving items between columns to close gaps.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        layoutManager.setAutoMeasureEnabled(true);

        RecyclerView recyclerView = mRecyclerView.getRefreshableView();
        recyclerView.addItemDecoration(new GridSpacingDecoration(this));
        recyclerView.setLayoutManager(layoutManager);

        adapter = new ProductAdapter(new ArrayList());
        mRecyclerView.setAdapter(adapter);
    }

    private void refresh() {
        page = 1;
        // Clearing loading lets a refresh start even while another request is still out.
        loading = false;
        noMoreData = false;

        loadProducts();
    }

    private void loadProducts() {
        if (loading) {
            return;
        }
        loading = true;

        // Captured so that the reply can be compared with the page that is current when it
        // arrives. Example: page 3 is loading when the user pulls; page becomes 1, and the page-3
        // reply is ignored when it comes back.
        final int requestPage = page;
        HomeService.loadTopicProducts(categoryIds, requestPage, new ApiCallback<HomeProductListDTO>() {
            @Override
            public void handleError(Exception e) {
                this.handleResult(null);
            }

            @Override
            public void onSuccess(HomeProductListDTO productListDTO) {
                super.onSuccess(productListDTO);
                // A reply for a page that a refresh has since reset is dropped.
                if (requestPage != page) {
                    return;
                }

                ArrayList<MYProductInfo> productInfos = productListDTO.data.productInfos;
                // Page 1 replaces the grid even when the list is null or empty, so a refresh that
                // finds nothing empties it. Later pages are appended only when the list is
                // non-null.
                if (page == 1) {
                    adapter.getData().clear();
                    adapter.setNewData(productInfos);
                } else if (productInfos != null) {
                    adapter.addData(productInfos);
                }

                // Example: page 2 returns 20 products, so page becomes 3. An empty page 3 then
                // sets noMoreData and ends load-more, leaving page at 3.
                if (productInfos == null || productInfos.isEmpty()) {
                    noMoreData = true;
                    adapter.loadMoreEnd();
                } else {
                    page += 1;
                    noMoreData = false;
                }
            }

            @Override
            public void handleResult(BaseDTO dto) {
                // 10006: the server has no more data
                if (dto != null && dto.code == 10006) {
                    noMoreData = true;
                    adapter.loadMoreEnd();
                } else {
                    // Any other failure, including the null DTO from handleError, marks the
                    // load-more footer as failed and leaves page and noMoreData unchanged.
                    adapter.loadMoreFail();
                }
            }

            @Override
            public void onStart() {
                // Clears loading, which no other callback does, and ends the loading-page,
                // load-more and pull-refresh states.
                super.onStart();
                mPageLoadingView.showContent();
                loading = false;
                adapter.loadMoreComplete();
                mRecyclerView.refreshComplete();
            }
        });
    }

    private void bindListeners() {
        mPageLoadingView.setOnErrorRefreshClickListener(this);
        mRecyclerView.setPtrEnabled(true);
        mRecyclerView.setOnRefreshListener(this);


        // Load-more requests are ignored once a reply has signalled the end, until refresh or a
        // nonempty page clears noMoreData.
        adapter.setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (!noMoreData) {
                    loadProducts();
                }
            }
        }, mRecyclerView.getRefreshableView());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_list_activity);
        // Binding looks the views up in the inflated layout, so it must follow setContentView.
        ButterKnife.bind(this);

        // Extras are read before initTitleBar, which shows title. initRecycler must run before
        // bindListeners, which uses the adapter. refresh comes last.
        categoryIds = getIntent().getStringExtra("cids");
        title = getIntent().getStringExtra("title");

        initTitleBar();
        initRecycler();
        bindListeners();

        refresh();
    }

    @Override
    public void onErrorRefreshClick() {
        refresh();
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        refresh();
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        // Shows the title extra, which is null when the intent lacks it.
        this.titleBar.getTitleTextView().setText(title);
    }
}
