/*
 * Fills the package-private view fields of HomeBookItemView from the inflated layout. Each lookup
 * by id must succeed, and the typed ones must also match their class, or binding stops with an
 * error that names the field. mSelectButView is only needed as a plain View. unbind leaves the
 * fields as they are.
 */
package com.garreza.yue.module.homepage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garreza.yue.R;

public class HomeBookItemView_ViewBinding implements Unbinder {
  public HomeBookItemView_ViewBinding(HomeBookItemView target, View source) {
    target.mBookImageView = Utils.findRequiredViewAsType(source, R.id.book_image_view, "field 'mBookImageView'", ImageView.class);
    target.mBookNameView = Utils.findRequiredViewAsType(source, R.id.book_name_view, "field 'mBookNameView'", TextView.class);
    target.mReadProgressView = Utils.findRequiredViewAsType(source, R.id.read_progress_view, "field 'mReadProgressView'", TextView.class);
    target.mReadTimeView = Utils.findRequiredViewAsType(source, R.id.read_time_view, "field 'mReadTimeView'", TextView.class);
    target.mSelectButView = Utils.findRequiredView(source, R.id.select_button_view, "field 'mSelectButView'");
  }

  @Override
  public void unbind() {
  }
}
