/*
 * Shows one tab page: a two-column staggered grid of HomeListItemInfo entries under a
 * HomeHeaderView, loaded from HomeService.loadHomeItems. The cid given to newInstance travels in
 * the arguments under "cids", is read in lazyLoad, and reload turns it into the starting page
 * number, so paging starts at firstPage rather than 1; the request itself carries only the page.
 * initView builds the recycler and adapter, initData adds the listeners, and lazyLoad reads the
 * argument and starts the first load. The loading flag, the page check and noMore guard requests
 * the same way in each load.
 */
package com.garreza.yue.module.hometab;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.garreza.yue.R;
import com.garreza.yue.api.HomeService;
import com.garreza.yue.converter.ApiCallback;
import com.garreza.yue.dto.BaseDTO;
import com.garreza.yue.dto.HomeListItemDTO;
import com.garreza.yue.model.HomeListItemInfo;
import com.garreza.yue.module.base.BaseFragment;
import com.garreza.yue.uiwidget.MYPageLoadingView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.mia.commons.widget.ptr.PullToRefreshBase;
import com.mia.commons.widget.ptr.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ProductListFragment extends BaseFragment implements MYPageLoadingView.OnErrorRefreshClickListener, PullToRefreshBase.OnRefreshListener {

    MYPageLoadingView loadingView;
    PullToRefreshRecyclerView recyclerView;

    private HomeTabAdapter adapter;
    private HomeHeaderView headerView;

    private int page;
    /**
     * Page at which the current run began; onSuccess replaces the list only for this page and
     * appends for later ones.
     */
    private int firstPage;
    private boolean noMore;
    /**
     * True while a request is out, so loadProducts returns at once; cleared in onStart and by
     * reload.
     */
    private boolean loading;

    /**
     * Raw cid from the arguments; used only to compute the first page.
     */
    private String categoryIds;

    /**
     * Stored under "cids", the same key lazyLoad reads, so the two must change together.
     */
    public static ProductListFragment newInstance(String categoryIds) {
        ProductListFragment fragment = new ProductListFragment();
        Bundle args = new Bundle();
        args.putString("cids", categoryIds);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Needs loadingView and recyclerView already found, so initView calls it only after both
     * lookups.
     */
    private void setupRecycler() {
        loadingView.setContentView(recyclerView);
        loadingView.showLoading();
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.getRefreshableView().addItemDecoration(new GridSpacingDecoration(getContext()));
        recyclerView.getRefreshableView().setLayoutManager(layoutManager);

        adapter = new HomeTabAdapter(new ArrayList<HomeListItemInfo>());
        headerView = new HomeHeaderView(getContext());
        adapter.addHeaderView(headerView);
        recyclerView.setAdapter(adapter);
    }

    private void reload(){
        // A digits-only cid becomes the first page number: "3" starts at page 3. An empty or
        // non-numeric value starts at 1. Items on screen are replaced only by that first page's reply.
        page = firstPage = !TextUtils.isEmpty(categoryIds) && TextUtils.isDigitsOnly(categoryIds) ? Integer.parseInt(categoryIds) : 1;
        noMore = false;
        loading = false;
        // The header is reloaded together with the first page on every restart.
        headerView.loadData();
        loadProducts();
    }

    private void loadProducts(){
        if (loading) {
            return;
        }
        loading = true;

        // Captured so onSuccess can compare the page it asked for with page at reply time.
        final int requestPage = page;
        HomeService.loadHomeItems(requestPage, new ApiCallback<HomeListItemDTO>() {
            @Override
            public void onStart() {
                super.onStart();
                // Replaces the loading view shown in setupRecycler, whatever the outcome.
                loadingView.showContent();
                // The guard is released when the reply arrives, whatever it holds. Both spinners
                // stop here, whatever the outcome.
                loading = false;
                adapter.loadMoreComplete();
                recyclerView.refreshComplete();
            }

            @Override
            public void onSuccess(HomeListItemDTO model) {
                super.onSuccess(model);
                // A reply for a page that a refresh has since reset is dropped.
                if (requestPage != page) {
                    return;
                }
                // Here the reply's data is the list itself, not a wrapper holding productInfos.
                ArrayList<HomeListItemInfo> productInfos = model.data;
                // Only the first page replaces the list; any other page appends to it.
                if (page == firstPage) {
                    adapter.getData().clear();
                    adapter.setNewData(productInfos);
                } else if (productInfos != null) {
                    adapter.addData(productInfos);
                }
                // Example: cid "3" gives firstPage 3; 12 items replace the list and page becomes
                // 4; page 4's items are appended; an empty page 5 sets noMore and page stays 5.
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
                // Code 10006 ends paging like an empty page; anything else, including null, puts
                // load-more into its failed state.
                if (result != null && result.code == 10006) {
                    noMore = true;
                    adapter.loadMoreEnd();
                } else {
                    adapter.loadMoreFail();
                }
            }
        });
    }

    /**
     * Must run after setupRecycler, since it uses the adapter created there; initData calls it
     * after initView.
     */
    private void addListeners() {
        loadingView.setOnErrorRefreshClickListener(this);
        recyclerView.setPtrEnabled(true);
        recyclerView.setOnRefreshListener(this);
        adapter.setEnableLoadMore(true);
        // Skipped once noMore is set, and loadProducts drops the call while a request is running.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (!noMore) {
                    loadProducts();
                }
            }
        }, recyclerView.getRefreshableView());
    }

    @Override
    public int getLayoutId() {
        return R.layout.product_list_fragment;
    }

    @Override
    public void initView(View rootView) {
        loadingView = rootView.findViewById(R.id.product_page_loading_view);
        recyclerView = rootView.findViewById(R.id.product_recycler_view);

        setupRecycler();
    }

    @Override
    public void lazyLoad() {
        // The cid comes from the arguments that newInstance set, and reload needs it to compute
        // the first page.
        this.categoryIds = getArguments().getString("cids");
        reload();
    }

    @Override
    public void initData() {
        addListeners();
    }

    @Override
    public void onErrorRefreshClick() {
        // Retry from the error view restarts at the page derived from the cid.
        reload();
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Pull-to-refresh restarts at firstPage, replacing the list when that page arrives.
        reload();
    }

    /**
     * Every item gets type 0, getItemView builds a HomeTabItemView for it, and convert casts the
     * holder's view back to bind the entry.
     */
    class HomeTabAdapter extends BaseQuickAdapter<HomeListItemInfo, BaseViewHolder> {
        private int itemType = 0;

        public HomeTabAdapter(List<HomeListItemInfo> data) {
            super(data);
            this.setMultiTypeDelegate(new MultiTypeDelegate<HomeListItemInfo>() {
                @Override
                protected int getItemType(HomeListItemInfo itemInfo) {
                    return 0;
                }
            });
            // Registers type 0 with layout id 0, so getItemView receives 0 and matches itemType.
            getMultiTypeDelegate().registerItemType(itemType, itemType);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, HomeListItemInfo productInfo) {
            HomeTabItemView productItemView = (HomeTabItemView) baseViewHolder.itemView;
            productItemView.setData(productInfo);
        }

        @Override
        protected View getItemView(int layoutResId, ViewGroup parent) {
            if (itemType == layoutResId) {
                return new HomeTabItemView(parent.getContext());
            }
            // Any other layout id falls back to the library's normal view creation.
            return super.getItemView(layoutResId, parent);
        }
    }
}
