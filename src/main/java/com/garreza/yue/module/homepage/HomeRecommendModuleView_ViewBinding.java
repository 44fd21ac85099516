/*
 * Looks up the title text, the grid RecyclerView and the look-more text by id in the source view
 * and stores them on HomeRecommendModuleView. ButterKnife.bind in that view's constructor relies
 * on this, and the setup after it uses the RecyclerView field, so a missing id stops construction.
 */
package com.garreza.yue.module.homepage;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garreza.yue.R;

public class HomeRecommendModuleView_ViewBinding implements Unbinder {
  public HomeRecommendModuleView_ViewBinding(HomeRecommendModuleView target, View source) {
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.module_title_view, "field 'mTitleView'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.module_list_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mLookMoreView = Utils.findRequiredViewAsType(source, R.id.module_look_more_view, "field 'mLookMoreView'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
