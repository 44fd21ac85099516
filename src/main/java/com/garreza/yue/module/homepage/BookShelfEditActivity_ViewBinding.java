/*
 * Finds the edit screen's five views by id: the page loading view, the content area it wraps, the
 * pull-to-refresh list and the two bottom actions. All five are cleared on unbind. onCreate uses
 * every one of them, so each must be found before it runs.
 */
package com.garreza.yue.module.homepage;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garreza.yue.R;
import com.garreza.yue.uiwidget.MYPageLoadingView;
import com.mia.commons.widget.ptr.PullToRefreshRecyclerView;

public class BookShelfEditActivity_ViewBinding implements Unbinder {
  private BookShelfEditActivity target;

  public BookShelfEditActivity_ViewBinding(BookShelfEditActivity target, View source) {
    this.target = target;
    target.mPageLoadingView = Utils.findRequiredViewAsType(source, R.id.page_loading_view, "field 'mPageLoadingView'",
        MYPageLoadingView.class);
    // Found as a plain View because the activity only hands it to the page loading view as
    // content.
    target.mContentView = Utils.findRequiredView(source, R.id.content_view, "field 'mContentView'");
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'",
        PullToRefreshRecyclerView.class);
    target.mCheckAllView = Utils.findRequiredViewAsType(source, R.id.check_all_view, "field 'mCheckAllView'",
        TextView.class);
    // delete_view and check_all_view are also the ids that onClick switches on, so renaming one
    // means changing both places.
    target.mDeleteView = Utils.findRequiredViewAsType(source, R.id.delete_view, "field 'mDeleteView'", TextView.class);
  }

  @Override
  public void unbind() {
    target.mPageLoadingView = null;
    target.mContentView = null;
    target.mRecyclerView = null;
    target.mCheckAllView = null;
    target.mDeleteView = null;
  }
}
