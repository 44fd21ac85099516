/*
 * Pages through the bookshelf from BookShelfService and keeps a selection of books for deletion.
 * The fields page, requesting and noMore are shared by the first load, pull-to-refresh, load-more,
 * the error retry and the reload after a delete, and all of these go through loadBookShelf.
 * selectedBooks is fed by item views through onSelectChanged and rebuilt by select all. Rows read
 * it back when bound, and it is joined into one id string for BookDeleteService.
 */
package com.garreza.yue.module.homepage;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.ButterKnife;

import com.garreza.yue.R;
import com.garreza.yue.api.BookDeleteService;
import com.garreza.yue.api.BookShelfService;
import com.garreza.yue.converter.ApiCallback;
import com.garreza.yue.dto.BaseDTO;
import com.garreza.yue.dto.HomeBookShelfDTO;
import com.garreza.yue.model.BookInfo;
import com.garreza.yue.model.HomeBookShelf;
import com.garreza.yue.model.MYData;
import com.garreza.yue.module.base.BaseActivity;
import com.garreza.yue.uiwidget.MYPageLoadingView;
import com.garreza.yue.utils.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mia.commons.widget.ptr.PullToRefreshBase;
import com.mia.commons.widget.ptr.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Bookshelf edit screen. It shows a paged list with pull-to-refresh and load-more, lets the user
 * select books by id, and deletes the selected books in one request.
 */
public class BookShelfEditActivity extends BaseActivity implements
    HomeBookItemView.SelectionListener, View.OnClickListener,
    PullToRefreshBase.OnRefreshListener, MYPageLoadingView.OnErrorRefreshClickListener {

  MYPageLoadingView mPageLoadingView;
  View mContentView;
  PullToRefreshRecyclerView mRecyclerView;
  TextView mCheckAllView;
  TextView mDeleteView;

  /**
   * Holds book ids reported by item views, each once. Deselecting removes it.
   */
  private ArrayList<String> selectedBooks = new ArrayList<>();

  private LinearLayoutManager layoutManager;

  private BookShelfAdapter adapter;
  /**
   * Next page to request, starting at 1. It advances only after a page that brings books, and
   * refresh and a delete set it back to 1.
   */
  private int page = 1;
  /**
   * While this is true, loadBookShelf returns at once without sending a second request.
   */
  private boolean requesting;
  /**
   * Set when a page comes back empty. Load-more then requests nothing until a refresh, or a page
   * that brings books, clears it.
   */
  private boolean noMore;
  /**
   * Select-all state, flipped on each tap of check_all_view and shown by that view's label.
   */
  private boolean allChecked;

  /**
   * Joins the ids with commas and no trailing comma, e.g. ["a","b","c"] gives "a,b,c". An empty
   * list gives "".
   */
  private String getSelectedBookIds() {
    StringBuilder builder = new StringBuilder();
    for (int i = 0; i < selectedBooks.size(); i++) {
      builder.append(selectedBooks.get(i)).append(i != (selectedBooks.size() - 1) ? "," : "");
    }
    return builder.toString();
  }

  /**
   * Requests the current page. A page with books replaces the list on page 1 or is appended to it
   * otherwise, then page moves on. For example, page 1 with books calls setBookList and makes page
   * 2; if page 2 then comes back empty, the list is kept, noMore becomes true and the load-more
   * footer shows its end.
   */
  private void loadBookShelf() {
    if (requesting) return;
    requesting = true;
    BookShelfService.loadBookShelf(page, new ApiCallback<HomeBookShelfDTO>() {
      @Override public void onStart() {
        requesting = false;
        mRecyclerView.onRefreshComplete();
        mPageLoadingView.showContent();
        adapter.loadMoreComplete();
      }

      @Override public void handleResult(BaseDTO baseDTO) {
        // With no rows yet, the whole screen shows the network error, whose retry calls
        // onErrorRefreshClick. With rows already shown, only a toast appears and the load-more
        // footer shows a failure.
        if (adapter.getItemCount() <= 0) {
          mPageLoadingView.showNetworkError();
        } else {
          ToastUtils.showNetworkError();
          adapter.loadMoreFail();
        }
      }

      @Override public void onSuccess(HomeBookShelfDTO result) {
        super.onSuccess(result);
        HomeBookShelf homeBookShelf = result.data;
        if (homeBookShelf != null && homeBookShelf.books != null && !homeBookShelf.books.isEmpty()) {
          if (page == 1) {
            adapter.setBookList(homeBookShelf.books);
          } else {
            adapter.addData(homeBookShelf.books);
          }
          page++;
          noMore = false;
          return;
        }
        if (page == 1) adapter.clearData();
        if (adapter.getData().size() <= 0) mPageLoadingView.showEmpty();
        noMore = true;
        adapter.loadMoreEnd();
      }

      @Override public void handleError(Exception e) {
        // An exception takes the same path as a failed result; handleResult does not read its
        // argument.
        handleResult(null);
      }
    });
  }

  private void bindListeners() {
    mDeleteView.setOnClickListener(this);
    mCheckAllView.setOnClickListener(this);
    mPageLoadingView.setOnErrorRefreshClickListener(this);
    mRecyclerView.setOnRefreshListener(this);
    adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
      @Override
      public void onLoadMoreRequested() {
        // Once noMore is set, reaching the end of the list requests nothing more.
        if (!noMore) {
          loadBookShelf();
        }
      }
    }, mRecyclerView.getRefreshableView());
  }

  @Override
  public void onSelectChanged(String bookId, boolean selected) {
    if (selected) {
      if (!selectedBooks.contains(bookId)) selectedBooks.add(bookId);
    } else {
      if (TextUtils.isEmpty(bookId)) return;
      if (selectedBooks.isEmpty()) return;
      Iterator<String> iterator = selectedBooks.iterator();
      while (iterator.hasNext()) {
        String next = iterator.next();
        if (next.equals(bookId)) {
          iterator.remove();
        }
      }
    }
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.delete_view:
        // With nothing selected, no request is sent.
        if (selectedBooks.isEmpty()) return;
        BookDeleteService.deleteBooks(getSelectedBookIds(), new ApiCallback<BaseDTO>() {
          @Override public void onSuccess(BaseDTO result) {
            super.onSuccess(result);
            ToastUtils.showToast(result.msg);
            // Reloads from page 1 so the deleted books drop out of the list, with nothing selected.
            selectedBooks.clear();
            page = 1;
            loadBookShelf();
          }
        });
        break;
      case R.id.check_all_view:
        allChecked = !allChecked;
        String checkAllLabel = allChecked ? "全不选" : "全选";
        mCheckAllView.setText(checkAllLabel);
        // Only rows attached to the layout manager are updated here; rows bound later take their
        // state from convert.
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
          View view = layoutManager.getChildAt(i);
          if (view instanceof HomeBookItemView) {
            ((HomeBookItemView) view).setSelectView(allChecked);
          }
        }
        // Every loaded book counts, also those on rows that are off screen.
        selectedBooks.clear();
        if (allChecked) {
          // Casts every item to BookInfo, so the adapter must hold only BookInfo items, as
          // setBookList and addData supply from the loaded pages.
          for (MYData book : adapter.getData()) {
            selectedBooks.add(((BookInfo) book).id);
          }
        }
        break;
    }
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.book_shelf_list_activity);
    ButterKnife.bind(this);
    initTitleBar();

    mPageLoadingView.setContentView(mContentView);
    mPageLoadingView.showLoading();
    // Set before any load ends, so an empty shelf shows the book_edit_empty_view layout.
    mPageLoadingView.setEmptyView(View.inflate(this, R.layout.book_edit_empty_view, null));

    mRecyclerView.setPtrEnabled(true);
    layoutManager = new LinearLayoutManager(this);
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

    mRecyclerView.getRefreshableView().setLayoutManager(layoutManager);

    adapter = new BookShelfAdapter(new ArrayList<MYData>());
    mRecyclerView.setAdapter(adapter);
    // bindListeners registers load-more on the adapter, so it runs after setAdapter and before the
    // first load.
    adapter.setEnableLoadMore(true);
    bindListeners();
    loadBookShelf();
  }

  @Override public void onErrorRefreshClick() {
    loadBookShelf();
  }

  @Override public void onRefresh(PullToRefreshBase refreshView) {
    // Refresh restarts at page 1 and clears noMore, so load-more works again after the shelf had
    // reached its end.
    page = 1;
    noMore = false;
    loadBookShelf();
  }

  @Override public void initTitleBar() {
    super.initTitleBar();
    titleBar.switchToWhiteStyle();
    titleBar.getWholeView().setBackgroundResource(R.color.app_color);
    titleBar.getTitleTextView().setText("书架");
    titleBar.getTitleTextView().setTextColor(Color.WHITE);
    titleBar.getRightButton().setText("完成");
    titleBar.getRightButton().setTextColor(Color.WHITE);
    titleBar.getRightButton().setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        finish();
      }
    });
  }

  class BookShelfAdapter extends BaseQuickAdapter<MYData, BaseViewHolder> {

    public BookShelfAdapter(List<MYData> data) {
      super(R.layout.home_item_view, data);
    }

    /**
     * Rows for home_item_view are HomeBookItemView instances built in code, not inflated from the
     * layout id. Any other layout id falls back to the adapter's default.
     */
    @Override protected View getItemView(int layoutResId, ViewGroup parent) {
      switch (layoutResId) {
        case R.layout.home_item_view:
          return new HomeBookItemView(parent.getContext());
      }
      return super.getItemView(layoutResId, parent);
    }

    @Override protected void convert(BaseViewHolder helper, MYData item) {
      HomeBookItemView homeBookItemView = (HomeBookItemView) helper.itemView;
      // Registering on each bind means selection changes from any row, reused or new, reach
      // onSelectChanged.
      homeBookItemView.setSelectionListener(true, BookShelfEditActivity.this);
      homeBookItemView.setData((BookInfo) item);
      // A row bound later, after select all or a scroll, shows whether its book is selected.
      homeBookItemView.setSelectView(selectedBooks.contains(((BookInfo) item).id));
    }

    public void clearData() {
      getData().clear();
      notifyDataSetChanged();
    }

    public void setBookList(ArrayList<BookInfo> books) {
      // Copies the BookInfo list into a new MYData list because setNewData takes the adapter's
      // element type.
      ArrayList<MYData> dataList = new ArrayList<>();
      dataList.addAll(books);
      setNewData(dataList);
      notifyDataSetChanged();
    }
  }
}
