/*
 * Binds the two views of CategoryProductListActivity from its layout into the activity's fields
 * and clears them again on unbind.
 */
package com.garreza.yue.module.hometab;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garreza.yue.R;
import com.garreza.yue.uiwidget.MYPageLoadingView;
import com.mia.commons.widget.ptr.PullToRefreshRecyclerView;

public class CategoryProductListActivity_ViewBinding implements Unbinder {
    private CategoryProductListActivity target;

    public CategoryProductListActivity_ViewBinding(CategoryProductListActivity target, View source) {
        // Each lookup fails with an exception naming the field if the view is missing or is of
        // another type.
        target.mPageLoadingView = Utils.findRequiredViewAsType(source, R.id.product_page_loading_view, "field 'mPageLoadingView'", MYPageLoadingView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.product_recycler_view, "field 'mRecyclerView'", PullToRefreshRecyclerView.class);
        this.target = target;
    }

    @Override
    public void unbind() {
        // Nulls the fields so that the activity no longer references the views.
        target.mPageLoadingView = null;
        target.mRecyclerView = null;
    }
}
