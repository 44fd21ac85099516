/*
 * Looks up each of HomeActivity's thirteen view fields by id in the source view, and sets each one
 * back to null on unbind. Fields the activity declares as plain View are found without a type
 * check; the rest are checked against their declared class.
 */
package com.garreza.yue.module.homepage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garreza.yue.R;
import com.garreza.yue.uiwidget.MiYaViewPager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.tabs.TabLayout;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    this.target = target;
    // findRequiredView only checks that the id exists, so a missing left_hide_view fails here with
    // the quoted field name in the message.
    target.mLeftHideView = Utils.findRequiredView(source, R.id.left_hide_view, "field 'mLeftHideView'");
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'",
        DrawerLayout.class);
    target.mSearchView = Utils.findRequiredView(source, R.id.search_view, "field 'mSearchView'");
    target.mHomeTopLeftView = Utils.findRequiredViewAsType(source, R.id.home_top_left_view, "field 'mHomeTopLeftView'",
        ImageView.class);
    target.mTabLayoutView = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayoutView'",
        TabLayout.class);
    target.mHomeTopRightView = Utils.findRequiredViewAsType(source, R.id.home_top_right_view, "field 'mHomeTopRightView'",
        ImageView.class);
    // The pager's id is page_view, which does not match the field name; renaming that id in the
    // layout must be mirrored here.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.page_view, "field 'mViewPager'", MiYaViewPager.class);
    target.mBookCacheView = Utils.findRequiredViewAsType(source, R.id.book_cache_view, "field 'mBookCacheView'",
        TextView.class);
    target.mPraiseView = Utils.findRequiredViewAsType(source, R.id.praise_view, "field 'mPraiseView'", TextView.class);
    target.mAboutView = Utils.findRequiredViewAsType(source, R.id.about_view, "field 'mAboutView'", TextView.class);
    target.mUserIconView = Utils.findRequiredViewAsType(source, R.id.user_icon_view, "field 'mUserIconView'",
        SimpleDraweeView.class);
    // The login and sign-out views stay plain Views because HomeActivity only sets their
    // visibility and click listener.
    target.mLoginButView = Utils.findRequiredView(source, R.id.login_button_view, "field 'mLoginButView'");
    target.mSignOutView = Utils.findRequiredView(source, R.id.sign_out_view, "field 'mSignOutView'");
  }

  @Override
  public void unbind() {
    // unbind must list the same fields as the constructor; a field left out keeps its view after
    // unbind.
    target.mLeftHideView = null;
    target.mDrawerLayout = null;
    target.mSearchView = null;
    target.mHomeTopLeftView = null;
    target.mTabLayoutView = null;
    target.mHomeTopRightView = null;
    target.mViewPager = null;
    target.mBookCacheView = null;
    target.mPraiseView = null;
    target.mAboutView = null;
    target.mUserIconView = null;
    target.mLoginButView = null;
    target.mSignOutView = null;
  }
}
