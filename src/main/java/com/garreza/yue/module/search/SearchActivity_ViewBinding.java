/*
 * Sets the six view fields of SearchActivity by id from the given root view and sets them back to
 * null on unbind. Each lookup is a required-view call that fails with the quoted field name when
 * the id is missing or, for typed lookups, when the view is of another class. After unbind the
 * activity must not touch those fields.
 */
package com.garreza.yue.module.search;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garreza.yue.R;
import com.mia.commons.widget.FlowLayout;
import com.mia.commons.widget.ptr.PullToRefreshRecyclerView;

public class SearchActivity_ViewBinding implements Unbinder {

    /**
     * Activity whose fields were set; kept so unbind can clear the same fields.
     */
    private SearchActivity target;

    public SearchActivity_ViewBinding(SearchActivity target, View view) {
        this.target = target;
        target.mSearchView = Utils.findRequiredViewAsType(view, R.id.search_view, "field 'mSearchView'", EditText.class);
        target.mCancelView = Utils.findRequiredView(view, R.id.cancel_view, "field 'mCancelView'");
        target.mSearchTipContainer = Utils.findRequiredView(view, R.id.search_tip_container, "field 'mSearchTipContainer'");
        target.mBookNameLayout = Utils.findRequiredView(view, R.id.book_name_layout, "field 'mBookNameLayout'");
        target.mBookNameContainer = Utils.findRequiredViewAsType(view, R.id.book_name_container, "field 'mBookNameContainer'", FlowLayout.class);
        target.mBookListView = Utils.findRequiredViewAsType(view, R.id.book_list_view, "field 'mBookListView'", PullToRefreshRecyclerView.class);
    }

    @Override
    public void unbind() {
        target.mSearchView = null;
        target.mCancelView = null;
        target.mSearchTipContainer = null;
        target.mBookNameLayout = null;
        target.mBookNameContainer = null;
        target.mBookListView = null;
    }
}
