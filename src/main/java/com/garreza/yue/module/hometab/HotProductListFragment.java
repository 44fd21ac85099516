/*
 * Shows a single-column list of hot products, fetched page by page from
 * HomeService.loadTopicGoods. initView builds the views and adapter, initData wires the retry,
 * pull-to-refresh and load-more listeners, and lazyLoad calls reset to start paging at page 1.
 * loadPage allows one request at a time through the loading flag and remembers which page it asked
 * for; its callback stops the spinners, replaces or appends items, advances page, and sets noMore
 * once paging ends.
 */
package com.garreza.yue.module.hometab;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.garreza.yue.R;
import com.garreza.yue.api.HomeService;
import com.garreza.yue.converter.ApiCallback;
import com.garreza.yue.dto.BaseDTO;
import com.garreza.yue.dto.HomeProductListDTO;
import com.garreza.yue.model.home.MYProductInfo;
import com.garreza.yue.module.base.BaseFragment;
import com.garreza.yue.uiwidget.MYPageLoadingView;
import com.garreza.yue.utils.StatusBarUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.mia.commons.widget.ptr.PullToRefreshBase;
import com.mia.commons.widget.ptr.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 热销商品列表
 */
public class HotProductListFragment extends BaseFragment implements MYPageLoadingView.OnErrorRefreshClickListener,
        PullToRefreshBase.OnRefreshListener {
    /**
     * Sort value sent with each request; only reset assigns it, and always to "3".
     */
    private String sortType;
    private MYPageLoadingView loadingView;
    private PullToRefreshRecyclerView recyclerView;
    private HotProductAdapter adapter;
    /**
     * Next page to request: 1 after reset, plus one after each non-empty reply.
     */
    private int page;
    /**
     * Set by an empty or null page, or by code 10006; the load-more listener then stops asking
     * until reset.
     */
    private boolean noMore;
    /**
     * True while a request is out, so loadPage returns at once; cleared in onStart and by reset.
     */
    private boolean loading;

    /**
     * Clearing loading lets a refresh send a request even while an older one is pending; the older
     * reply is dropped if its page no longer matches.
     */
    private void reset() {
        sortType = "3";
        page = 1;
        noMore = false;
        loading = false;
        loadPage();
    }

    private void loadPage() {
        if (loading) {
            return;
        }
        loading = true;
        // Captured so onSuccess can compare the page it asked for with page at reply time.
        final int requestPage = page;
        HomeService.loadTopicGoods(sortType, requestPage, new ApiCallback<HomeProductListDTO>() {
            @Override
            public void onStart() {
                super.onStart();
                // Replaces the loading view shown in initView, for success and failure alike.
                loadingView.showContent();
                // The guard is released as soon as the reply arrives. The list and refresh
                // spinners stop for success and failure alike.
                loading = false;
                adapter.loadMoreComplete();
                recyclerView.refreshComplete();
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
                // non-null lists.
                if (page == 1) {
                    adapter.getData().clear();
                    adapter.setNewData(productInfos);
                } else if (productInfos != null) {
                    adapter.addData(productInfos);
                }

                // Example: 20 items for page 1 move page to 2; an empty reply for page 2 leaves
                // page at 2 and sets noMore.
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

    @Override
    public int getLayoutId() {
        return R.layout.hot_product_list_fragment;
    }

    @Override
    public void initView(View rootView) {
        loadingView = rootView.findViewById(R.id.home_page_loading_view);
        recyclerView = rootView.findViewById(R.id.home_recycler_view);
        loadingView.setContentView(recyclerView);
        loadingView.showLoading();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // A vertical single-column list with TopSpacingDecoration, unlike the two-column grids of
        // the other lists here.
        recyclerView.getRefreshableView().addItemDecoration(new TopSpacingDecoration(getContext()));
        recyclerView.getRefreshableView().setLayoutManager(layoutManager);
        adapter = new HotProductAdapter(new ArrayList<MYProductInfo>());
        recyclerView.setAdapter(adapter);
        StatusBarUtils.adjustViewForStatusBar(getActivity(), rootView.findViewById(R.id.header));
    }

    @Override
    public void lazyLoad() {
        reset();
    }

    @Override
    public void initData() {
        loadingView.setOnErrorRefreshClickListener(this);
        recyclerView.setPtrEnabled(true);
        recyclerView.setOnRefreshListener(this);
        adapter.setEnableLoadMore(true);
        // Bound to the inner RecyclerView; skipped once noMore is set, and loadPage drops the call
        // while a request is running.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (!noMore) {
                    loadPage();
                }
            }
        }, recyclerView.getRefreshableView());
    }

    @Override
    public void onErrorRefreshClick() {
        // Retry from the error view restarts paging at page 1.
        reset();
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Pull-to-refresh restarts paging at page 1, replacing the list when that page arrives.
        reset();
    }

    /**
     * Every item gets type 0, getItemView builds a HomeHotProductItemView for it, and convert
     * casts the holder's view back to bind the product.
     */
    class HotProductAdapter extends BaseQuickAdapter<MYProductInfo, BaseViewHolder> {
        private int itemType = 0;

        public HotProductAdapter(List<MYProductInfo> data) {
            super(data);
            this.setMultiTypeDelegate(new MultiTypeDelegate<MYProductInfo>() {
                @Override
                protected int getItemType(MYProductInfo productInfo) {
                    return 0;
                }
            });
            // Registers type 0 with layout id 0, so getItemView receives 0 and matches itemType.
            getMultiTypeDelegate().registerItemType(itemType, itemType);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, MYProductInfo productInfo) {
            HomeHotProductItemView productItemView = (HomeHotProductItemView) baseViewHolder.itemView;
            productItemView.setData(productInfo);
        }

        @Override
        protected View getItemView(int layoutResId, ViewGroup parent) {
            if (itemType == layoutResId) {
                return new HomeHotProductItemView(parent.getContext());
            }
            // Any other layout id falls back to the library's normal view creation.
            return super.getItemView(layoutResId, parent);
        }

    }
}
