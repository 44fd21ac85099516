/*
 * Search screen with a keyword field, up to twenty hot keywords and a two-column staggered grid of
 * paged results with pull-to-refresh and load-more. Enter in the field, a tapped keyword, a
 * refresh and load-more all go through search, which returns without a request when the text is
 * empty or a request is already running. pageIndex and noMoreData are shared paging state: Enter,
 * keyword taps and onRefresh reset them, a non-empty page advances pageIndex, and an empty page or
 * server code 10006 sets noMoreData so load-more stops. The callback's onStart clears isRequesting
 * and closes the refresh and load-more indicators.
 */
package com.garreza.yue.module.search;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.ButterKnife;

import com.garreza.yue.R;
import com.garreza.yue.api.HomeService;
import com.garreza.yue.converter.ApiCallback;
import com.garreza.yue.dto.BaseDTO;
import com.garreza.yue.dto.HomeListDTO;
import com.garreza.yue.dto.KeyWordInfoDTO;
import com.garreza.yue.model.home.HomeItemInfo;
import com.garreza.yue.module.base.BaseActivity;
import com.garreza.yue.module.hometab.GridSpacingDecoration;
import com.garreza.yue.module.hometab.HomeTabItemView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.mia.commons.device.DisplayUtils;
import com.mia.commons.widget.FlowLayout;
import com.mia.commons.widget.ptr.PullToRefreshBase;
import com.mia.commons.widget.ptr.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener {

    /**
     * These view fields are set by SearchActivity_ViewBinding when ButterKnife.bind runs in
     * onCreate, and they are null before that.
     */
    EditText mSearchView;
    View mBookNameLayout;
    FlowLayout mBookNameContainer;
    PullToRefreshRecyclerView mBookListView;
    View mCancelView;
    View mSearchTipContainer;

    private SearchResultAdapter resultAdapter;

    /**
     * Page number for the next request. onRefresh and a new keyword reset it to 1; each non-empty
     * page advances it.
     */
    private int pageIndex = 1;
    /**
     * Set when a page comes back empty or the server reports code 10006. While set, load-more
     * requests are skipped until a refresh or a new keyword clears it.
     */
    private boolean noMoreData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_activity);
        // Must come before showKeyboard and the list setup, which use the bound views.
        ButterKnife.bind(this);

        showKeyboard();
        setSearchKeyListener();

        // Two vertical columns; GAP_HANDLING_NONE keeps items from being moved around to fill gaps
        // between the columns.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        layoutManager.setAutoMeasureEnabled(true);
        mBookListView.getRefreshableView().addItemDecoration(new GridSpacingDecoration(this));
        mBookListView.getRefreshableView().setLayoutManager(layoutManager);

        // Starts with an empty list, which page 1 of a search replaces.
        resultAdapter = new SearchResultAdapter(new ArrayList<HomeItemInfo>());
        mBookListView.setAdapter(resultAdapter);
        resultAdapter.setEnableLoadMore(true);

        setEmptyView();
        initListeners();
        loadKeyWords();
    }

    /**
     * A refresh restarts at page 1 with the current text. While a request is in flight it is not
     * started, and that request's reply ends it. An empty field sends nothing and ends it at once.
     */
    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        if (isRequesting) return;
        pageIndex = 1;
        noMoreData = false;
        search(mSearchView.getText().toString(), false);
        if (!isRequesting) mBookListView.onRefreshComplete();
    }

    private void setEmptyView() {
        TextView emptyView = new TextView(this);
        emptyView.setText("没有找到合适的商品，换个搜索词试试...");
        // Full display height, so the centred message sits in the middle of the screen when there
        // are no results.
        emptyView.setHeight(DisplayUtils.getDisplayHeight());
        emptyView.setGravity(Gravity.CENTER);
        resultAdapter.setEmptyView(emptyView);
    }

    private void initListeners() {

        mBookListView.setPtrEnabled(true);
        mBookListView.setOnRefreshListener(this);

        // The RecyclerView is passed so the adapter can detect scrolling to the end and ask for
        // the next page.
        resultAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load-more reuses the current text and pageIndex and shows no progress dialog; a
                // request in flight also makes search return early.
                if (!noMoreData) {
                    search(mSearchView.getText().toString(), false);
                }
            }
        }, mBookListView.getRefreshableView());

        mCancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Both animations are the none resource, so the screen closes without a
                // transition.
                overridePendingTransition(R.anim.none, R.anim.none);
            }
        });
    }

    /**
     * 加载关键词
     */
    private void loadKeyWords() {
        HomeService.loadHotKeywords(new ApiCallback<KeyWordInfoDTO>() {
            @Override
            public void onSuccess(KeyWordInfoDTO result) {
                super.onSuccess(result);
                ArrayList<KeyWordInfoDTO.KeyWordInfo> keyWordInfos = result.data;
                // A null or empty keyword list hides the whole tip area.
                if (keyWordInfos != null && !keyWordInfos.isEmpty()) {
                    mSearchTipContainer.setVisibility(View.VISIBLE);
                    mBookNameLayout.setVisibility(!keyWordInfos.isEmpty() ? View.VISIBLE : View.GONE);
                    showKeyWords(keyWordInfos, mBookNameContainer);
                } else {
                    mSearchTipContainer.setVisibility(View.GONE);
                }
            }
        });
    }

    private void showKeyWords(ArrayList<KeyWordInfoDTO.KeyWordInfo> keyWordInfos, FlowLayout keyWordFlowLayout) {
        if (keyWordInfos == null || keyWordInfos.isEmpty()) {
            return;
        }
        // Clears earlier chips so that loading again does not add duplicates.
        keyWordFlowLayout.removeAllViews();
        // Shows at most 20: with 35 keywords subList(0, 20) is used, and with 8 all 8 are shown.
        List<KeyWordInfoDTO.KeyWordInfo> keyList = keyWordInfos.subList(0, keyWordInfos.size() <= 20 ? keyWordInfos.size() : 20);
        for (final KeyWordInfoDTO.KeyWordInfo keyWordInfo : keyList) {
            TextView keyText = new TextView(this);
            keyText.setTextColor(0xff333333);
            keyText.setTextSize(13);
            keyText.setText(keyWordInfo.label);
            keyText.setBackgroundResource(R.drawable.key_text_bg);
            keyText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped keyword replaces the current text, then a new search starts at
                    // page 1 with the progress indicator shown.
                    mSearchView.setText("");
                    mSearchView.append(keyWordInfo.label);
                    pageIndex = 1; noMoreData = false;
                    search(mSearchView.getText().toString(), true);
                }
            });
            keyWordFlowLayout.addView(keyText);
        }

    }


    public void setSearchKeyListener() {
        mSearchView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is handled, so one Enter press searches once rather than on
                // both down and up.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    InputMethodManager imm = (InputMethodManager) mSearchView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    pageIndex = 1; noMoreData = false;
                    search(mSearchView.getText().toString(), true);
                    // Returning true consumes the Enter event so the field does not handle it as
                    // well.
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * True from the moment search sends a request until that callback's onStart runs; it is the
     * only guard against overlapping requests.
     */
    private boolean isRequesting;

    private void search(String keyword, final boolean showProgress) {

        // An empty keyword or a running request ends the call with nothing sent, so isRequesting
        // stays as it was.
        if (TextUtils.isEmpty(keyword) || isRequesting) {
            return;
        }
        isRequesting = true;

        // True for Enter and keyword taps; refresh and load-more pass false because their own
        // indicators show progress.
        if (showProgress) {
            showProgressLoading();
        }

        HomeService.loadFollowRecommend(pageIndex, keyword, new ApiCallback<HomeListDTO>() {
            @Override
            public void onStart() {
                // Clears the busy flag and closes both list indicators, so the next refresh or
                // load-more can send a request.
                dismissProgressLoading();
                isRequesting = false;
                resultAdapter.loadMoreComplete();
                mBookListView.onRefreshComplete();
                // Only the first page makes the list visible again.
                if (pageIndex == 1) {
                    mBookListView.setVisibility(View.VISIBLE);
                    mBookListView.getRefreshableView().setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void handleResult(BaseDTO response) {
                // 10006: 没有更多数据
                if (response != null && response.code == 10006) {
                    noMoreData = true;
                    resultAdapter.loadMoreEnd();
                } else {
                    resultAdapter.loadMoreFail();
                }
            }

            @Override
            public void onSuccess(HomeListDTO result) {
                super.onSuccess(result);
                mSearchTipContainer.setVisibility(View.GONE);
                // dataList is read through result.data, which must be present for this line.
                ArrayList<HomeItemInfo> newData = result.data.dataList;

                // Page 1 replaces the whole list, and later pages append only when they have data.
                if (pageIndex == 1) {
                    resultAdapter.getData().clear();
                    resultAdapter.setNewData(newData);
                } else if (newData != null) {
                    resultAdapter.addData(newData);
                }

                // For example, page 3 with 10 items moves pageIndex to 4; a null or empty page
                // keeps pageIndex and marks the end.
                if (newData == null || newData.isEmpty()) {
                    noMoreData = true;
                    resultAdapter.loadMoreEnd();
                } else {
                    pageIndex++;
                    noMoreData = false;
                }

            }

            @Override
            public void handleError(Exception error) {
                // A network error is treated like a reply without code 10006, so the adapter shows
                // its load-more failure state.
                this.handleResult(null);
            }
        });

    }

    /**
     * Focuses the search field and toggles the soft keyboard; it runs once, posted from
     * showKeyboard.
     */
    Runnable showKeyboardRunnable = new Runnable() {

        @Override
        public void run() {
            mSearchView.setFocusable(true);
            mSearchView.setFocusableInTouchMode(true);
            mSearchView.requestFocus();
            InputMethodManager imm = (InputMethodManager) mSearchView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    };

    private void showKeyboard() {
        // Posted to the field's message queue to run 200 ms after onCreate, rather than at once.
        mSearchView.postDelayed(showKeyboardRunnable, 200);
    }


    /**
     * Every item has type 0, and getItemView builds a HomeTabItemView for it instead of inflating
     * a layout.
     */
    class SearchResultAdapter extends BaseQuickAdapter<HomeItemInfo, BaseViewHolder> {

        /**
         * Used as both the item type and the layout id registered for it, so getItemView can
         * recognise it and skip inflation.
         */
        private int itemViewType = 0;

        public SearchResultAdapter(List<HomeItemInfo> data) {
            super(data);
            setMultiTypeDelegate(new MultiTypeDelegate<HomeItemInfo>() {
                @Override
                protected int getItemType(HomeItemInfo entity) {
                    return 0;
                }
            });
            getMultiTypeDelegate().registerItemType(itemViewType, itemViewType);
        }

        /**
         * Each row view comes from getItemView as a HomeTabItemView, so the cast holds and binding
         * is handed to its setData.
         */
        @Override
        protected void convert(BaseViewHolder helper, HomeItemInfo item) {
            ((HomeTabItemView) helper.itemView).setData(item);
        }

        @Override
        protected View getItemView(int layoutResId, ViewGroup parent) {
            if (itemViewType == layoutResId) {
                return new HomeTabItemView(parent.getContext());
            }
            // Any other id falls back to the base adapter's normal layout inflation.
            return super.getItemView(layoutResId, parent);
        }
    }
}
