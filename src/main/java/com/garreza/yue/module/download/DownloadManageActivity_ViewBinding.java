/*
 * Binds the activity's RecyclerView and page loading view by id from the source view, and nulls
 * both fields on unbind so the activity keeps no view references afterwards.
 */
package com.garreza.yue.module.download;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garreza.yue.R;
import com.garreza.yue.uiwidget.MYPageLoadingView;

public class DownloadManageActivity_ViewBinding implements Unbinder {
  private DownloadManageActivity target;

  public DownloadManageActivity_ViewBinding(DownloadManageActivity target, View source) {
    this.target = target;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'",
        RecyclerView.class);
    target.mPageLoadingView = Utils.findRequiredViewAsType(source, R.id.page_loading_view, "field 'mPageLoadingView'",
        MYPageLoadingView.class);
  }

  @Override
  public void unbind() {
    // Any code that reads these fields after unbind gets null.
    target.mRecyclerView = null;
    target.mPageLoadingView = null;
  }
}
