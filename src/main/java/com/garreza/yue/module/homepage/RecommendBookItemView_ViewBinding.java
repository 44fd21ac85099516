/*
 * Assigns the six fields of RecommendBookItemView from the source view. Five are typed lookups
 * that also check the class, and the divider is fetched as a plain View. A missing id stops
 * binding with an error naming the field, so recommend_book_item_view must contain all six ids.
 * unbind keeps the fields.
 */
package com.garreza.yue.module.homepage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garreza.yue.R;

public class RecommendBookItemView_ViewBinding implements Unbinder {
  public RecommendBookItemView_ViewBinding(RecommendBookItemView target, View source) {
    target.mBookImageView = Utils.findRequiredViewAsType(source, R.id.book_image_view, "field 'mBookImageView'", ImageView.class);
    target.mBookNameView = Utils.findRequiredViewAsType(source, R.id.book_name_view, "field 'mBookNameView'", TextView.class);
    target.mAuthorView = Utils.findRequiredViewAsType(source, R.id.author_view, "field 'mAuthorView'", TextView.class);
    target.mBookStateView = Utils.findRequiredViewAsType(source, R.id.book_state_view, "field 'mBookStateView'", TextView.class);
    target.mBookDescView = Utils.findRequiredViewAsType(source, R.id.book_desc_view, "field 'mBookDescView'", TextView.class);
    target.mGapLine = Utils.findRequiredView(source, R.id.gap_line, "field 'mGapLine'");
  }

  @Override
  public void unbind() {
  }
}
