/*
 * Pages through the books of one recommendation, whose id comes from the launching intent.
 * loadBooks requests the current page; a reply either replaces the rows on page 1 or appends them
 * on later pages and advances pageIndex, while an empty reply stops further paging. Two flags
 * guard the flow: requesting blocks overlapping requests, and noMoreData blocks load-more after
 * the last page. Pull-to-refresh and the error page's retry both lead to loadBooks, and the page
 * loading view switches between loading, content, empty and error states.
 */
package com.garreza.yue.module.homepage;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.garreza.yue.R;
import com.garreza.yue.api.RecommendBookService;
import com.garreza.yue.converter.ApiCallback;
import com.garreza.yue.dto.BaseDTO;
import com.garreza.yue.dto.RecommendBookListDTO;
import com.garreza.yue.model.BookInfo;
import com.garreza.yue.model.MYData;
import com.garreza.yue.model.RecommendBookList;
import com.garreza.yue.module.base.BaseActivity;
import com.garreza.yue.uiwidget.MYPageLoadingView;
import com.garreza.yue.utils.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mia.commons.widget.ptr.PullToRefreshBase;
import com.mia.commons.widget.ptr.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class RecommendBookListActivity extends BaseActivity
        implements MYPageLoadingView.OnErrorRefreshClickListener, PullToRefreshBase.OnRefreshListener{
    private MYPageLoadingView pageLoadingView;
    private RecommendBookAdapter bookAdapter;
    private PullToRefreshRecyclerView pullRefreshView;
    
    /**
     * Next page to request, starting at 1; it grows by one after each non-empty page.
     */
    private int pageIndex = 1;
    private String recommendId;
    
    /**
     * Set after an empty page; cleared by a refresh or by a non-empty page.
     */
    private boolean noMoreData;
    /**
     * True while a request is open; it is cleared in the callback's onStart.
     */
    private boolean requesting;

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            recommendId = intent.getStringExtra("recommend_id");
        }
    }

    private void initViews() {
        pageLoadingView = findViewById(R.id.page_loading_view);
        pullRefreshView = findViewById(R.id.recycler_view);
        pullRefreshView.setPtrEnabled(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        pullRefreshView.getRefreshableView().setLayoutManager(layoutManager);
        // Starts empty; rows arrive through replaceBooks or addData.
        bookAdapter = new RecommendBookAdapter(new ArrayList());
        pullRefreshView.setAdapter(bookAdapter);
        bookAdapter.setEnableLoadMore(true);
        // The loading view swaps this list with its loading, empty and error states, and
        // showLoading makes the loading state the first thing seen.
        pageLoadingView.setContentView(pullRefreshView);
        pageLoadingView.showLoading();
        pageLoadingView.setEmptyText("暂时没有更多的推荐书籍--");
        pageLoadingView.setOnErrorRefreshClickListener(this);
        pullRefreshView.setOnRefreshListener(this);

        // Scrolling near the end asks for the next page unless the last reply was empty; loadBooks
        // still drops the call while a request is open.
        bookAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (!noMoreData) {
                    loadBooks();
                }
            }
        }, pullRefreshView.getRefreshableView());
        // Asks for more rows once the list is within five items of its end.
        bookAdapter.setPreLoadNumber(5);
    }

    private void loadBooks() {
        // Without a recommendation id there is nothing to fetch, so the empty page shows and no
        // flag changes.
        if (TextUtils.isEmpty(recommendId)) {
            pageLoadingView.showEmpty();
            return;
        }
        // Prevents a second request for the same pageIndex, which would append that page twice.
        if (requesting) {
            return;
        }
        requesting = true;
        RecommendBookService.loadRecommendBooks(recommendId, pageIndex, new ApiCallback<RecommendBookListDTO>() {
            @Override
            public void handleResult(BaseDTO response) {
                // Failure path: with no rows yet, the full error page offers a retry; with rows
                // shown, a toast appears and the load-more footer marks the failure so the user
                // can try again.
                if (bookAdapter.getItemCount() <= 0) {
                    pageLoadingView.showNetworkError();
                } else {
                    ToastUtils.showNetworkError();
                    bookAdapter.loadMoreFail();
                }
            }

            @Override
            public void handleError(Exception e) {
                // Exceptions go through the same failure path, with no response.
                handleResult(null);
            }

            @Override
            public void onSuccess(RecommendBookListDTO response) {
                super.onSuccess(response);
                RecommendBookList recommend = response.data;
                if (recommend != null) {
                    // The title bar takes the recommendation's title from each reply that carries
                    // data.
                    titleBar.getTitleTextView().setText(recommend.title);
                }
                // Missing data or an empty list ends paging. An empty page 1 clears the old rows,
                // and the empty page appears when no books are left.
                if (recommend == null || recommend.books == null || recommend.books.isEmpty()) {
                    if (pageIndex == 1) {
                        bookAdapter.replaceBooks(new ArrayList<BookInfo>());
                    }
                    if (bookAdapter.getItemCount() <= 0) {
                        pageLoadingView.showEmpty();
                    }
                    noMoreData = true;
                    bookAdapter.loadMoreEnd();
                } else {
                    // Example: page 1 returns 10 books, so the rows become those 10 and pageIndex
                    // becomes 2; the next load-more fetches page 2 and appends it, giving 20 rows.
                    if (pageIndex == 1) {
                        bookAdapter.replaceBooks(recommend.books);
                    } else {
                        bookAdapter.addData(recommend.books);
                    }
                    pageIndex++;
                    noMoreData = false;
                }
            }

            @Override
            public void onStart() {
                // Clears the open-request flag and closes the load-more and refresh indicators; if
                // requesting stayed true, every later loadBooks call would return early.
                pageLoadingView.showContent();
                requesting = false;
                bookAdapter.loadMoreComplete();
                pullRefreshView.onRefreshComplete();
            }
        });
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recommend_book_list);
        // Views are set up first because the callbacks use the adapter and the loading view, and
        // the title bar comes before loading because onSuccess writes its title. The intent is
        // read just before loadBooks, which needs recommendId.
        initViews();
        initTitleBar();
        readIntentExtras();
        loadBooks();
    }

    @Override
    public void onErrorRefreshClick() {
        // Retries the current pageIndex, so after a failed first load it fetches page 1 again.
        loadBooks();
    }
    
    @Override
    public void initTitleBar() {
        super.initTitleBar();
        titleBar.switchToWhiteStyle();
        titleBar.setBackgroundResource(R.color.app_color);
        titleBar.getTitleTextView().setTextColor(Color.WHITE);
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Restarts at page 1 and re-allows load-more. While a page is loading the refresh is not
        // started, so that page's reply is still appended and ends the refresh.
        if (requesting) {
            return;
        }
        pageIndex = 1;
        noMoreData = false;
        loadBooks();
    }

    /**
     * Rows are typed MYData, but convert casts each one to BookInfo, so only BookInfo items may be
     * added.
     */
    class RecommendBookAdapter extends BaseQuickAdapter<MYData, BaseViewHolder> {
        public RecommendBookAdapter(List<MYData> data) {
            super(R.layout.recommend_book_item_view, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MYData item) {
            RecommendBookItemView bookItemView = (RecommendBookItemView)helper.itemView;
            bookItemView.setData((BookInfo)item);
        }

        public void replaceBooks(ArrayList<BookInfo> books) {
            // Copies into a raw list because an ArrayList<BookInfo> cannot be passed where a
            // List<MYData> is expected.
            ArrayList data = new ArrayList();
            data.addAll(books);
            setNewData(data);
            notifyDataSetChanged();
        }

        @Override
        protected View getItemView(int layoutResId, ViewGroup parent) {
            if (R.layout.recommend_book_item_view == layoutResId) {
                return new RecommendBookItemView(parent.getContext());
            }
            return super.getItemView(layoutResId, parent);
        }
    }
}
