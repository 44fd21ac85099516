/*
 * Assigns the cover, name and description fields of HomeRecommendItemView from the given source
 * view. A missing id, or a view of another class, stops binding with an error that names the
 * field. unbind changes nothing.
 */
package com.garreza.yue.module.homepage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garreza.yue.R;

public class HomeRecommendItemView_ViewBinding implements Unbinder {
  public HomeRecommendItemView_ViewBinding(HomeRecommendItemView target, View source) {
    target.mBookImageView = Utils.findRequiredViewAsType(source, R.id.book_image_view, "field 'mBookImageView'", ImageView.class);
    target.mBookNameView = Utils.findRequiredViewAsType(source, R.id.book_name_view, "field 'mBookNameView'", TextView.class);
    target.mBookDescView = Utils.findRequiredViewAsType(source, R.id.book_desc_view, "field 'mBookDescView'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
