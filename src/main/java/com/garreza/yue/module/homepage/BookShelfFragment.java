/*
 * Shows the user's books as a vertical list under a banner header, with pull-to-refresh, paged
 * load-more and a loading page. Every load goes through loadBooks, which is skipped while the
 * loading flag is set, reloads the banner and requests the current page. Page 1 replaces the list
 * and later pages are appended. Loads start from lazyLoad, the error-page retry, a pull refresh
 * that resets to page 1, load-more while more data may exist, and onResume. initView must run
 * before any of these, because it creates the views, adapter and banner that every load uses.
 */
package com.garreza.yue.module.homepage;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.garreza.yue.R;
import com.garreza.yue.api.BookShelfService;
import com.garreza.yue.api.UserService;
import com.garreza.yue.converter.ApiCallback;
import com.garreza.yue.dto.BaseDTO;
import com.garreza.yue.dto.HomeBookShelfDTO;
import com.garreza.yue.model.BookInfo;
import com.garreza.yue.model.HomeBookShelf;
import com.garreza.yue.model.MYData;
import com.garreza.yue.module.base.BaseFragment;
import com.garreza.yue.uiwidget.MYPageLoadingView;
import com.garreza.yue.utils.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mia.commons.widget.ptr.PullToRefreshBase;
import com.mia.commons.widget.ptr.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class BookShelfFragment extends BaseFragment implements MYPageLoadingView.OnErrorRefreshClickListener, PullToRefreshBase.OnRefreshListener {

    /**
     * Set when a request starts and cleared only in the callback's onStart. While it is set,
     * loadBooks returns at once.
     */
    private boolean loading;
    /**
     * Set when a reply has no books. Load-more requests are then ignored until a nonempty reply or
     * a pull refresh clears it.
     */
    private boolean noMoreData;
    private BookShelfAdapter adapter;
    private PullToRefreshRecyclerView recyclerView;
    private MYPageLoadingView pageLoadingView;
    /**
     * Next page to request, starting at 1. It advances only after a nonempty reply, so a failed or
     * empty load asks for the same page again.
     */
    private int page = 1;
    private HomeBannerView bannerView;
    /**
     * Static, so every instance shares it. It holds only the books of the latest nonempty reply,
     * not the whole shown list.
     */
    public static ArrayList<BookInfo> cachedBooks;

    class BookShelfAdapter extends BaseQuickAdapter<MYData, BaseViewHolder> {

        public BookShelfAdapter(List<MYData> mDatas) {
            super(R.layout.home_item_view, mDatas);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, MYData data) {
            HomeBookItemView itemView = (HomeBookItemView) baseViewHolder.itemView;
            itemView.setData((BookInfo) data);
        }

        /**
         * Copies the books into a new MYData list so that it replaces the adapter data as a whole;
         * the first page is shown through this.
         */
        public void setBooks(ArrayList<BookInfo> books) {
            ArrayList<MYData> dataList = new ArrayList<>();
            dataList.addAll(books);
            setNewData(dataList);
            notifyDataSetChanged();
        }

        @Override
        protected View getItemView(int layoutResId, ViewGroup parent) {
            if (layoutResId == R.layout.home_item_view) {
                return new HomeBookItemView(parent.getContext());
            }
            return super.getItemView(layoutResId, parent);
        }
    }

    private void loadBooks() {
        if (loading) {
            return;
        }

        loading = true;
        // The banner is reloaded with every page, load-more pages included.
        bannerView.loadBanner();

        BookShelfService.loadBookShelf(page, new ApiCallback<HomeBookShelfDTO>() {
            @Override
            public void handleError(Exception e) {
                // Failures share handleResult's handling and pass null because there is no DTO.
                this.handleResult(null);
            }

            @Override
            public void onSuccess(HomeBookShelfDTO homeBookShelfDTO) {
                super.onSuccess(homeBookShelfDTO);
                HomeBookShelf bookShelf = homeBookShelfDTO.data;
                if (bookShelf != null && bookShelf.books != null && !bookShelf.books.isEmpty()) {
                    cachedBooks = bookShelf.books;
                    // Example: a first reply with 10 books replaces the list and sets page to 2;
                    // the next nonempty reply is appended and sets page to 3.
                    if (page == 1) {
                        adapter.setBooks(bookShelf.books);
                    } else {
                        adapter.addData(bookShelf.books);
                    }
                    page++;
                    noMoreData = false;
                } else {
                    // An empty first page clears the list so the empty view can show; an empty
                    // later page keeps the books already shown.
                    if (page == 1) {
                        adapter.getData().clear();
                        adapter.notifyDataSetChanged();
                    }

                    noMoreData = true;
                    adapter.loadMoreEnd();
                }
            }

            @Override
            public void handleResult(BaseDTO dto) {
                // With books already shown, the failure appears as a toast and a failed load-more
                // footer; with an empty list this code shows nothing.
                if (adapter.getData().size() > 0) {
                    ToastUtils.showNetworkError();
                    adapter.loadMoreFail();
                }
            }

            @Override
            public void onStart() {
                // The only place loading is cleared, so no further load can start until this runs.
                // It also ends the pull-refresh, loading-page and load-more states.
                loading = false;
                recyclerView.onRefreshComplete();
                pageLoadingView.showContent();
                adapter.loadMoreComplete();
            }
        });
    }

    public static BookShelfFragment newInstance() {
        return new BookShelfFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_fragment;
    }

    @Override
    public void initView(View view) {
        pageLoadingView = view.findViewById(R.id.page_loading_view);
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setPtrEnabled(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.getRefreshableView().setLayoutManager(linearLayoutManager);
        adapter = new BookShelfAdapter(new ArrayList());

        bannerView = new HomeBannerView(getContext());
        adapter.addHeaderView(bannerView);

        recyclerView.setAdapter(adapter);
        // Keeps the banner header visible while the empty view is shown.
        adapter.setHeaderAndEmpty(true);
        adapter.setEnableLoadMore(true);
        adapter.setEmptyView(R.layout.book_shelf_empty_view, recyclerView.getRefreshableView());
        // Load-more fires when the list is within 5 items of its end.
        adapter.setPreLoadNumber(5);
        pageLoadingView.setContentView(recyclerView);
        pageLoadingView.showLoading();
    }

    @Override
    public void lazyLoad() {
        loadBooks();
    }

    @Override
    public void initData() {
        pageLoadingView.setOnErrorRefreshClickListener(this);
        recyclerView.setOnRefreshListener(this);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (!noMoreData) {
                    loadBooks();
                }
            }
        }, recyclerView.getRefreshableView());
    }

    @Override
    public void onErrorRefreshClick() {
        loadBooks();
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // While a page is loading the refresh is not started, so that page's reply is still
        // appended and ends the refresh.
        if (loading) {
            return;
        }
        // Reset so that the next reply replaces the list and load-more is allowed again.
        page = 1;
        noMoreData = false;
        loadBooks();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (UserService.isLoggedIn()) {
            // Loads only when the user is logged in, the adapter exists (initView has run),
            // nothing is shown yet and no page has succeeded.
            if (adapter != null && adapter.getData().size() <= 0 && page == 1) {
                loadBooks();
            }
        }
    }
}
