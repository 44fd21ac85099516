/*
 * Header view for a PtrFrameLayout pull-to-refresh container, made of an arrow, a progress view
 * and a text label, and driven by the container's UI callbacks. Prepare shows the upright arrow
 * with the pull prompt. Crossing the refresh offset while the finger is down flips the arrow and
 * swaps between the pull and release prompts. Refresh begin hides the arrow and shows progress,
 * completion brings the arrow back, and reset hides both. The constructor must call initViews
 * before resetView, because resetView uses the views initViews finds.
 */
package com.garreza.yue.uiwidget.ptr;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garreza.yue.R;
import com.mia.commons.widget.ptr.PullToRefreshHeaderBase;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class PullToRefreshHeader extends PullToRefreshHeaderBase
{
  /**
   * Length in milliseconds of each arrow flip, forward and back.
   */
  private static final int ROTATE_ANIM_TIME = 150;
  private static final String PULL_TO_REFRESH = "下拉刷新";
  private static final String REFRESHING = "火速加载中";
  private static final String RELEASE_TO_REFRESH = "释放刷新";
  private View mProgressBar;
  private View mRotateView;
  private RotateAnimation mFlipAnimation;
  private RotateAnimation mReverseFlipAnimation;
  private TextView mTextView;
  
  public PullToRefreshHeader(Context context)
  {
    super(context);
    initViews();
    buildAnimation();
    resetView();
  }
  
  protected void initViews()
  {
    // Inflates with this view as the root, so the findViewById calls below search the inflated
    // children.
    FrameLayout.inflate(getContext(), R.layout.pull_to_refresh_header, this);
    mRotateView = findViewById(R.id.pull_to_refresh_header_rotate);
    mProgressBar = findViewById(R.id.pull_to_refresh_header_progress);
    mTextView = findViewById(R.id.pull_to_refresh_header_text);
  }
  
  private void buildAnimation()
  {
    // Relative to self, so with pivot 0.5 the arrow turns about its centre; fillAfter
    // holds it at -180 once the 150 ms run ends.
    mFlipAnimation = new RotateAnimation(0.0F, -180.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
    mFlipAnimation.setInterpolator(new LinearInterpolator());
    mFlipAnimation.setDuration(ROTATE_ANIM_TIME);
    mFlipAnimation.setFillAfter(true);
    // Starts at -180, where the forward flip's fillAfter left the arrow, so flipping back does not
    // jump.
    mReverseFlipAnimation = new RotateAnimation(-180.0F, 0.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
    mReverseFlipAnimation.setInterpolator(new LinearInterpolator());
    mReverseFlipAnimation.setDuration(ROTATE_ANIM_TIME);
    mReverseFlipAnimation.setFillAfter(true);
  }
  
  private void resetView()
  {
    hideRotateView();
    mProgressBar.setVisibility(View.GONE);
  }
  
  private void hideRotateView()
  {
    // Clearing first drops any held rotation, so the arrow is upright when it is next shown.
    mRotateView.clearAnimation();
    mRotateView.setVisibility(View.GONE);
  }
  
  private void crossRotateLineFromTopUnderTouch(PtrFrameLayout frame)
  {
    // When frame.isPullToRefresh() is true, the text is left unchanged.
    if (!frame.isPullToRefresh()) {
      mTextView.setText("释放刷新");
    }
  }
  
  private void crossRotateLineFromBottomUnderTouch(PtrFrameLayout frame)
  {
    // Unlike the release prompt, this one is set in every mode.
    mTextView.setText("下拉刷新");
  }
  
  public void onUIRefreshPrepare(PtrFrameLayout frame)
  {
    // Hides progress left from an earlier refresh and clears any flip, so each pull starts with an
    // upright arrow.
    mProgressBar.setVisibility(View.GONE);
    mRotateView.clearAnimation();
    mRotateView.setVisibility(View.VISIBLE);
    mTextView.setText("下拉刷新");
  }
  
  public void onUIRefreshBegin(PtrFrameLayout frame)
  {
    // The arrow gives way to the progress view while loading.
    hideRotateView();
    mProgressBar.setVisibility(View.VISIBLE);
    mTextView.setText("火速加载中");
  }
  
  public void onUIRefreshComplete(PtrFrameLayout frame)
  {
    // The arrow comes back upright instead of staying hidden; onUIReset later hides both views.
    mRotateView.clearAnimation();
    mRotateView.setVisibility(View.VISIBLE);
    mProgressBar.setVisibility(View.GONE);
    mTextView.setText("下拉刷新");
  }
  
  public void onUIReset(PtrFrameLayout frame)
  {
    resetView();
  }
  
  public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator)
  {
    int offsetToRefresh = frame.getOffsetToRefresh();
    int currentPos = ptrIndicator.getCurrentPosY();
    int lastPos = ptrIndicator.getLastPosY();
    // Compares the last and current Y with the refresh offset to find a crossing. Example: with
    // offset 100, last 105 and current 95 is an upward crossing; last 95 and current 105 is a
    // downward one.
    if ((currentPos < offsetToRefresh) && (lastPos >= offsetToRefresh))
    {
      // Only while the finger is down and in PTR_STATUS_PREPARE; in other statuses text and arrow
      // stay as they are.
      if ((isUnderTouch) && (status == PtrFrameLayout.PTR_STATUS_PREPARE))
      {
        crossRotateLineFromBottomUnderTouch(frame);
        if (mRotateView != null)
        {
          // Stops a flip that is still running, so the new flip starts cleanly.
          mRotateView.clearAnimation();
          mRotateView.startAnimation(mReverseFlipAnimation);
        }
      }
    }
    else if ((currentPos > offsetToRefresh) && (lastPos <= offsetToRefresh) && 
      (isUnderTouch) && (status == PtrFrameLayout.PTR_STATUS_PREPARE))
    {
      // Downward past the offset: the arrow turns to -180 and the release prompt shows.
      crossRotateLineFromTopUnderTouch(frame);
      if (mRotateView != null)
      {
        mRotateView.clearAnimation();
        mRotateView.startAnimation(mFlipAnimation);
      }
    }
  }
}
