/*
 * Shows a paged news feed in a single-column list with pull-to-refresh and load-more. initView
 * finds the views and builds the list and its adapter. initData wires the refresh, retry and
 * load-more listeners to that adapter, so initView must run before initData. lazyLoad starts the
 * first page. Every reload path goes through resetAndLoad, each page comes from
 * HomeService.loadHomeNews, and the fields page, loading and noMoreData are shared between the
 * request callbacks and the load-more listener.
 */
package com.garreza.yue.module.hometab;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.garreza.yue.R;
import com.garreza.yue.api.HomeService;
import com.garreza.yue.converter.ApiCallback;
import com.garreza.yue.dto.BaseDTO;
import com.garreza.yue.dto.HomeNewsListDTO;
import com.garreza.yue.model.NewsItemInfo;
import com.garreza.yue.module.base.BaseFragment;
import com.garreza.yue.uiwidget.MYPageLoadingView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.mia.commons.widget.ptr.PullToRefreshBase;
import com.mia.commons.widget.ptr.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class MeiZhuangNewsListFragment extends BaseFragment  implements MYPageLoadingView.OnErrorRefreshClickListener, PullToRefreshBase.OnRefreshListener{

    MYPageLoadingView mPageLoadingView;

    PullToRefreshRecyclerView mRecyclerView;

    /**
     * Next page to request, starting at 1; it only advances after a non-empty page arrives.
     */
    private int page;
    /**
     * Set while a request is out, so a second loadNews call returns at once instead of sending a
     * duplicate request.
     */
    private boolean loading;
    /**
     * Set when the server reports code 10006 or a page comes back null or empty; the load-more
     * listener then stops calling loadNews.
     */
    private boolean noMoreData;
    private NewsListAdapter newsAdapter;

    /**********/
    /* Layout */
    /**********/
    @Override
    public int getLayoutId() {
        return R.layout.home_news_list_fragment;
    }


    @Override
    public void initView(View rootView) {

        mPageLoadingView = rootView.findViewById(R.id.home_page_loading_view);
        mRecyclerView = rootView.findViewById(R.id.home_recycler_view);

        setupRecyclerView();
    }


    private void setupRecyclerView() {
        // The loading view stays in its loading state until the request callback's onStart
        // switches it to the content.
        mPageLoadingView.setContentView(mRecyclerView);
        mPageLoadingView.showLoading();

        // 瀑布流
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        // One span with no gap handling, so items are not moved around to fill gaps while
        // scrolling.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        layoutManager.setAutoMeasureEnabled(true);

        // Puts a 10 dp gap above every item.
        mRecyclerView.getRefreshableView().addItemDecoration(new TopSpacingDecoration(getContext()));
        mRecyclerView.getRefreshableView().setLayoutManager(layoutManager);

        newsAdapter = new NewsListAdapter(new ArrayList<>());
        mRecyclerView.setAdapter(newsAdapter);
    }

    /**
     * Used for the first load, pull-to-refresh and the error view's retry. Clearing loading here
     * lets a new first-page request go out even while an older one is pending; the older reply is
     * then dropped by the page check in onSuccess.
     */
    private void resetAndLoad() {
        page = 1;
        loading = false;
        noMoreData = false;
        loadNews();
    }


    private void loadNews() {
        if (loading) return;

        loading = true;
        // Captured so the callbacks can tell which page this reply is for, even if page has
        // changed meanwhile.
        int requestPage = page;

        HomeService.loadHomeNews(requestPage, new ApiCallback<HomeNewsListDTO>() {
            // Receives server results, or null from handleError on failure. Code 10006 ends
            // paging; anything else marks this load-more as failed.
            @Override
            public void handleResult(BaseDTO data) {

                // 10006: no more data
                if (data != null && data.code == 10006) {
                    noMoreData = true;
                    newsAdapter.loadMoreEnd();
                } else {
                    newsAdapter.loadMoreFail();
                }
            }

            @Override
            public void onSuccess(HomeNewsListDTO newsListDTO) {
                super.onSuccess(newsListDTO);
                // A reply for a page that a refresh has since reset is dropped.
                if (requestPage != page) {
                    return;
                }

                ArrayList<NewsItemInfo> newsItemInfos = newsListDTO.newslist;
                // Page 1 replaces the whole list, even with a null list; later pages are appended
                // only when non-null.
                if (page == 1) {
                    newsAdapter.getData().clear();
                    newsAdapter.setNewData(newsItemInfos);
                } else if (newsItemInfos != null) {
                    newsAdapter.addData(newsItemInfos);
                }

                // Example: pages 1 and 2 return items, so page becomes 3. If page 3 returns an
                // empty list, page stays 3 and noMoreData blocks further load-more calls until a
                // reset.
                if (newsItemInfos == null || newsItemInfos.isEmpty()) {
                    noMoreData = true;
                    newsAdapter.loadMoreEnd();
                    return;
                }

                page++;
                noMoreData = false;
            }

            @Override
            public void handleError(Exception exception) {
                // Failures take the same path as a non-10006 result, so load-more is marked
                // failed.
                handleResult(null);
            }

            @Override
            public void onStart() {
                super.onStart();
                mPageLoadingView.showContent();
                loading = false;
                newsAdapter.loadMoreComplete();
                mRecyclerView.refreshComplete();
            }
        });
    }



    /**********/
    /* Logic */
    /**********/
    @Override
    public void lazyLoad() {
        resetAndLoad();
    }
    @Override
    public void initData() {
        bindListeners();
    }

    private void bindListeners() {

        mPageLoadingView.setOnErrorRefreshClickListener(this);

        mRecyclerView.setPtrEnabled(true);
        mRecyclerView.setOnRefreshListener(this);

        newsAdapter.setEnableLoadMore(true);
        newsAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Guards next to the adapter's own end state, so no request is sent once paging
                // has ended.
                if (!noMoreData) {
                    loadNews();
                }
            }
        }, mRecyclerView.getRefreshableView());
    }


    // RecyclerViewAdapter
    class NewsListAdapter extends BaseQuickAdapter<NewsItemInfo, BaseViewHolder> {

        /**
         * The single item type 0 is used both as the view type and as the layout id registered for
         * it. getItemView recognises 0 and builds a HomeNewsItemView in code instead of inflating
         * a layout.
         */
        private int itemType = 0;

        public NewsListAdapter(List<NewsItemInfo> data) {
            super(data);

            setMultiTypeDelegate(new MultiTypeDelegate<NewsItemInfo>() {
                @Override
                protected int getItemType(NewsItemInfo entity) {
                    return itemType;
                }
            });

            getMultiTypeDelegate().registerItemType(itemType, itemType);
        }

        @Override
        protected void convert(BaseViewHolder helper, final NewsItemInfo itemInfo) {
            // The cast holds because getItemView creates every item view for type 0 as a
            // HomeNewsItemView.
            HomeNewsItemView itemView = (HomeNewsItemView) helper.itemView;
            itemView.setData(itemInfo);
        }


        @Override
        protected View getItemView(int layoutResId, ViewGroup parent) {
            if (itemType == layoutResId) {
                return new HomeNewsItemView(parent.getContext());
            }
            return super.getItemView(layoutResId, parent);
        }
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

}
