/*
 * Connects DownloadItemView's two text fields to the views with ids book_name_view and state_view
 * under a source view, and sets both back to null on unbind.
 */
package com.garreza.yue.module.download;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garreza.yue.R;

public class DownloadItemView_ViewBinding implements Unbinder {
  private DownloadItemView target;

  public DownloadItemView_ViewBinding(DownloadItemView target, View source) {
    this.target = target;
    // findRequiredViewAsType fails, naming the quoted field, if the id is missing or the view has
    // another type.
    target.mBookNameView = Utils.findRequiredViewAsType(source, R.id.book_name_view, "field 'mBookNameView'",
        TextView.class);
    target.mStateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'mStateView'", TextView.class);
  }

  @Override
  public void unbind() {
    target.mBookNameView = null;
    target.mStateView = null;
  }
}
