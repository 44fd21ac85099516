/*
 * Shows a two-column staggered grid of products beneath a HomeHeaderView, fetched page by page
 * from ProductService. initView builds the views and the adapter, initData wires the retry,
 * pull-to-refresh and load-more listeners, and lazyLoad starts the first fetch, so initView has to
 * run before the other two because they use the adapter and header it creates. reload resets
 * paging state and asks for page 1, and each non-empty reply in loadProducts advances page by one.
 * The loading flag lets only one request run at a time, and noMore stops scroll-triggered loads
 * once paging has ended.
 */
package com.garreza.yue.module.hometab;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.garreza.yue.R;
import com.garreza.yue.api.ProductService;
import com.garreza.yue.converter.ApiCallback;
import com.garreza.yue.dto.BaseDTO;
import com.garreza.yue.dto.HomeProductListDTO;
import com.garreza.yue.model.home.MYProductInfo;
import com.garreza.yue.module.base.BaseFragment;
import com.garreza.yue.uiwidget.MYPageLoadingView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.mia.commons.widget.ptr.PullToRefreshBase;
import com.mia.commons.widget.ptr.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页商品列表
 */

public class HomeProductFragment extends BaseFragment implements MYPageLoadingView.OnErrorRefreshClickListener,
        PullToRefreshBase.OnRefreshListener, View.OnClickListener {
    private MYPageLoadingView loadingView;
    private PullToRefreshRecyclerView recyclerView;
    private ProductAdapter adapter;
    private HomeHeaderView headerView;
    /**
     * Next page to request: reload sets it to 1 and each non-empty reply adds one.
     */
    private int page;
    /**
     * Set by an empty or null page, or by code 10006; the load-more listener then stops calling
     * loadProducts until reload clears it.
     */
    private boolean noMore;
    /**
     * True while a request is out, so loadProducts returns at once; cleared in the callback's
     * onStart and by reload.
     */
    private boolean loading;

    /**
     * Clearing loading here lets a refresh send a new request even while an older one is pending;
     * that older reply is dropped in onSuccess if its page no longer matches.
     */
    private void reload() {
        page = 1;
        noMore = false;
        loading = false;
        headerView.loadData();
        loadProducts();
    }

    public static HomeProductFragment newInstance() {
        return new HomeProductFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_list_fragment;
    }

    @Override
    public void initView(View rootView) {
        loadingView = rootView.findViewById(R.id.home_page_loading_view);
        recyclerView = rootView.findViewById(R.id.home_recycler_view);
        loadingView.setContentView(recyclerView);
        loadingView.showLoading();
        // GAP_HANDLING_NONE stops the layout manager from moving items between the two columns to
        // close gaps.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.getRefreshableView().addItemDecoration(new GridSpacingDecoration(getContext()));
        recyclerView.getRefreshableView().setLayoutManager(layoutManager);
        // The adapter starts empty, and the header is added to the adapter so it scrolls with the
        // grid above the products.
        adapter = new ProductAdapter(new ArrayList<MYProductInfo>());
        headerView = new HomeHeaderView(getContext());
        adapter.addHeaderView(headerView);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void lazyLoad() {
        reload();
    }

    @Override
    public void initData() {
        loadingView.setOnErrorRefreshClickListener(this);
        recyclerView.setPtrEnabled(true);
        recyclerView.setOnRefreshListener(this);
        adapter.setEnableLoadMore(true);
        // Bound to the inner RecyclerView; when the adapter asks for more items, the call is
        // skipped once noMore is set, and loadProducts drops it if a request is running.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {

            @Override
            public void onLoadMoreRequested() {
                if (!HomeProductFragment.this.noMore) {
                    loadProducts();
                }
            }
        }, recyclerView.getRefreshableView());
    }

    private void loadProducts() {
        if (loading) {
            return;
        }
        loading = true;
        // Captured so onSuccess can compare the page it asked for with page at reply time.
        final int requestPage = page;
        ProductService.loadProducts(requestPage, new ApiCallback<HomeProductListDTO>() {

            @Override
            public void onStart() {
                super.onStart();
                // The guard is released when the reply arrives, whatever it holds. Both spinners
                // stop here, whether the request succeeded or failed.
                loading = false;
                adapter.loadMoreComplete();
                recyclerView.refreshComplete();
                loadingView.showContent();
            }

            @Override
            public void onSuccess(HomeProductListDTO model) {
                super.onSuccess(model);
                // A reply for a page that a refresh has since reset is dropped.
                if (requestPage != page) {
                    return;
                }
                ArrayList<MYProductInfo> productInfos = model.data.productInfos;
                // Page 1 replaces every item, even with a null list; later pages append only
                // non-null lists. Example: page 2 returns 10 items, they are appended and page
                // becomes 3.
                if (page == 1) {
                    adapter.getData().clear();
                    adapter.setNewData(productInfos);
                } else if (productInfos != null) {
                    adapter.addData(productInfos);
                }
                // Example: an empty list for page 3 leaves page at 3 and sets noMore, so scrolling
                // loads nothing more until reload.
                if (productInfos == null || productInfos.isEmpty()) {
                    noMore = true;
                    adapter.loadMoreEnd();
                } else {
                    page++;
                    noMore = false;
                }
            }

            @Override
            public void handleError(Exception e) {
                // Errors reach handleResult with null, so they take the loadMoreFail branch.
                this.handleResult(null);
            }

            @Override
            public void handleResult(BaseDTO result) {
                // Code 10006 ends paging the same way an empty page does; any other result, or
                // null from handleError, puts the adapter's load-more into its failed state.
                if (result != null && result.code == 10006) {
                    noMore = true;
                    adapter.loadMoreEnd();
                } else {
                    adapter.loadMoreFail();
                }
            }
        });
    }

    @Override
    public void onErrorRefreshClick() {
        // The error view's retry starts over from page 1 and reloads the header.
        reload();
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Pull-to-refresh starts over from page 1, replacing the list when that page arrives.
        reload();
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The delegate gives every item type 0, getItemView builds a HomeProductItemView for that type
     * instead of inflating a layout, and convert casts the holder's view back to bind the product.
     */
    class ProductAdapter extends BaseQuickAdapter<MYProductInfo, BaseViewHolder> {
        private int itemType = 0;

        public ProductAdapter(List<MYProductInfo> data) {
            super(data);
            this.setMultiTypeDelegate(new MultiTypeDelegate<MYProductInfo>() {
                @Override
                protected int getItemType(MYProductInfo productInfo) {
                    return 0;
                }
            });
            // Registers type 0 with layout id 0, so the layout id that getItemView receives equals
            // itemType.
            getMultiTypeDelegate().registerItemType(itemType, itemType);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, MYProductInfo productInfo) {
            HomeProductItemView productItemView = (HomeProductItemView) baseViewHolder.itemView;
            productItemView.setData(productInfo);
        }

        @Override
        protected View getItemView(int layoutResId, ViewGroup parent) {
            if (itemType == layoutResId) {
                return new HomeProductItemView(parent.getContext());
            }
            // Any other layout id falls back to the library's normal view creation.
            return super.getItemView(layoutResId, parent);
        }
    }
}
