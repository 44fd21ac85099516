/*
 * Home screen with two tabs (bookshelf and recommendations), a left drawer for account and cache
 * actions, and a top-right popup for editing the bookshelf. onCreate binds the views, sets up the
 * pager and tabs, routes clicks to onClick and builds the popup. onResume shows either login or
 * sign-out depending on login state. Logout goes through a confirm dialog and the logout request,
 * then clears the user and reruns onResume to refresh the drawer. Leaving takes two back presses
 * within two seconds.
 */
package com.garreza.yue.module.homepage;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.garreza.yue.R;
import com.garreza.yue.api.LogoutService;
import com.garreza.yue.api.UserService;
import com.garreza.yue.converter.ApiCallback;
import com.garreza.yue.dto.BaseDTO;
import com.garreza.yue.module.base.BaseActivity;
import com.garreza.yue.module.base.BaseFragment;
import com.garreza.yue.module.base.SwipeBackActivity;
import com.garreza.yue.uiwidget.MYAlertDialog;
import com.garreza.yue.uiwidget.MiYaViewPager;
import com.garreza.yue.utils.IntentNavigator;
import com.garreza.yue.utils.StatusBarUtils;
import com.garreza.yue.utils.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.tabs.TabLayout;

@SwipeBackActivity.NoSwipeBack public class HomeActivity extends BaseActivity implements View.OnClickListener,
    HomeTopRightView.TopRightActionListener {

  View mLeftHideView;
  DrawerLayout mDrawerLayout;
  View mSearchView;
  ImageView mHomeTopLeftView;
  TabLayout mTabLayoutView;
  ImageView mHomeTopRightView;
  MiYaViewPager mViewPager;
  TextView mBookCacheView;
  TextView mPraiseView;
  TextView mAboutView;
  SimpleDraweeView mUserIconView;
  View mLoginButView;
  View mSignOutView;

  private HomeTabsAdapter pagerAdapter;
  private PopupWindow topRightPopup;

  /**
   * Time of the last back press that only showed the exit toast. It starts at 0, so the first
   * press always shows the toast.
   */
  private long lastBackPressTime;

  private void initTopRightPopup() {
    HomeTopRightView homeTopRightView = new HomeTopRightView(this);
    homeTopRightView.setListener(this);
    topRightPopup = new PopupWindow(this);
    topRightPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.gradual));
    topRightPopup.setContentView(homeTopRightView);
    // With a background set and outside touches enabled, a tap outside closes the popup.
    topRightPopup.setOutsideTouchable(true);
    topRightPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
    topRightPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
  }

  private void showLogoutDialog() {
    final MYAlertDialog dialog = new MYAlertDialog(this, "退出登录");
    dialog.setMessage("您确认要退出登录？");
    dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dlg, int which) {
        dialog.dismiss();
      }
    });
    dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
      // Both buttons dismiss the dialog by hand; confirm starts the logout first.
      @Override public void onClick(DialogInterface dlg, int which) {
        logout();
        dialog.dismiss();
      }
    });
    dialog.show();
  }

  private void logout() {
    showProgressLoading();
    LogoutService.logout(new ApiCallback<BaseDTO>() {
      @Override public void onStart() {
        super.onStart();
        dismissProgressLoading();
      }

      @Override public void onSuccess(BaseDTO result) {
        super.onSuccess(result);
        UserService.clearUser();
        ToastUtils.showToast("退出成功");
        // Calls onResume directly to rerun its login-state checks, so sign-out hides and the login
        // button shows now that the user is cleared.
        onResume();
        mDrawerLayout.closeDrawers();
      }
    });
  }


  @Override public void onEditBookShelfClick() {
    // Passes the static BookShelfFragment.cachedBooks to the edit screen, then closes the popup if
    // it exists.
    IntentNavigator.openBookShelfEdit(this, BookShelfFragment.cachedBooks);
    if (topRightPopup != null) {
      topRightPopup.dismiss();
    }
  }

  @Override public void onUploadFileClick() {
    if (topRightPopup != null) {
      topRightPopup.dismiss();
    }
  }

  @Override public void onBackPressed() {
    // Example: a press at time t shows the toast and stores t. A second press at t+1500 ms is
    // within 2000, so the activity leaves. A press at t+2500 only shows the toast again and
    // restarts the window.
    if ((System.currentTimeMillis() - lastBackPressTime) <= 2000) {
      super.onBackPressed();
    } else {
      lastBackPressTime = System.currentTimeMillis();
      ToastUtils.show(R.string.home_exit_alert);
    }
  }

  /**
   * Cases that return leave the drawer as it is, and cases that break reach closeDrawers below.
   * Login and the user icon open the login screen only when logged out, but still close the
   * drawer. left_hide_view is registered as well but has no case, so it returns through default.
   */
  @Override public void onClick(View v) {
    switch (v.getId()) {
      // 顶部左侧按钮(点击拉出侧拉)
      case R.id.home_top_left_view:
        mDrawerLayout.openDrawer(Gravity.LEFT);
        return;
      case R.id.home_top_right_view:
        if(topRightPopup != null) {
          // The offsets shift the popup 100 pixels left and 30 up from the button's lower-left
          // corner.
          topRightPopup.showAsDropDown(mHomeTopRightView, -100, -30);
        }
        return;
      case R.id.search_view:
        IntentNavigator.openSearch(this);
        return;
      case R.id.login_button_view:
      case R.id.user_icon_view:
        if (!UserService.isLoggedIn()) {
          IntentNavigator.openLogin(this);
        }
        break;
      case R.id.book_cache_view:
        IntentNavigator.openDownloadManager(this);
        break;
      case R.id.sign_out_view:
        showLogoutDialog();
        return;
      case R.id.praise_view:
      case R.id.about_view:
        break;
      default:
        return;
    }
    mDrawerLayout.closeDrawers();
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.home_activity);
    ButterKnife.bind(this);
    StatusBarUtils.adjustViewForStatusBar(this, titleBar);

    pagerAdapter = new HomeTabsAdapter(mViewPager, getSupportFragmentManager());
    mViewPager.setAdapter(pagerAdapter);
    mTabLayoutView.setupWithViewPager(mViewPager);
    mViewPager.setCanNotScroll(false);

    mHomeTopLeftView.setOnClickListener(this);
    mHomeTopRightView.setOnClickListener(this);
    mSearchView.setOnClickListener(this);
    mLeftHideView.setOnClickListener(this);
    mUserIconView.setOnClickListener(this);
    mLoginButView.setOnClickListener(this);
    mBookCacheView.setOnClickListener(this);
    mPraiseView.setOnClickListener(this);
    mAboutView.setOnClickListener(this);
    mSignOutView.setOnClickListener(this);
    initTopRightPopup();
  }

  @Override protected void onResume() {
    super.onResume();
    // The login button and sign-out are shown opposite each other, checked again on each resume.
    mLoginButView.setVisibility(UserService.isLoggedIn() ? View.GONE : View.VISIBLE);
    mSignOutView.setVisibility(UserService.isLoggedIn() ? View.VISIBLE : View.GONE);
    if (UserService.isLoggedIn()) {
      mDrawerLayout.closeDrawers();
    }
  }

  @Override public int getStatusBarMode() {
    return 0;
  }

  @Override public int getStatusBarColor() {
    return 0;
  }

  private class HomeTabsAdapter extends HomePagerAdapter {

    public HomeTabsAdapter(ViewPager pagerView, FragmentManager fragmentManager) {
      super(pagerView, fragmentManager);
    }

    @Override public BaseFragment createFragment(int position) {
      // Position 0 is the bookshelf and every other position the recommendations; getCount limits
      // the pager to two.
      if (position == 0) {
        return BookShelfFragment.newInstance();
      } else {
        return RecommendFragment.newInstance();
      }
    }

    @Override public int getItemPosition(Object object) {
      // POSITION_NONE makes the pager treat every page as gone on notifyDataSetChanged, so it
      // rebuilds the fragments.
      return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
      return position == 0 ? "书架" : "推荐";
    }

    @Override
    public int getCount() {
      return 2;
    }
  }
}
