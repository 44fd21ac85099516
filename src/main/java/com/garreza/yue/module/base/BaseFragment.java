/*
 * Base fragment that builds its content view once, keeps it when the view is recreated, and defers
 * a subclass's lazyLoad until the fragment is both built and visible. onCreateView and
 * setUserVisibleHint share the viewCreated and lazyLoaded flags, so lazyLoad runs at most once,
 * from whichever of the two comes last. Subclasses supply the layout, view setup and data setup.
 * onVisible and onInvisible are empty hooks fired on every visibility hint change.
 */
package com.garreza.yue.module.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.garreza.yue.application.MyApplication;


public abstract class BaseFragment extends Fragment {

    private boolean viewCreated;
    private boolean lazyLoaded;
    /**
     * Kept for the fragment's lifetime, so a second onCreateView returns the same view instead of
     * inflating again.
     */
    private View contentView;

    protected String getArgument(String key) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            return arguments.getString(key);
        }
        return null;
    }

    protected View getContentView() {
        return contentView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        if (contentView == null) {
            int layoutId = getLayoutId();
            contentView = (layoutId == 0) ? getContentView() : inflater.inflate(layoutId, parent, false);
            if (contentView == null) {
                throw new RuntimeException("content view is null.");
            }
            initView(contentView);
            initData();
            // If the hint is already true when the view is first built, lazyLoad runs here;
            // otherwise it waits for a later setUserVisibleHint(true).
            if (getUserVisibleHint()) {
                lazyLoaded = true;
                lazyLoad();
            }
            // Set only after setup, so a visibility hint that arrives during initView or initData
            // does not trigger lazyLoad from setUserVisibleHint.
            viewCreated = true;
        }
        // A reused view can still be attached to the container of an earlier view; detaching it
        // avoids the framework's error for adding a child that already has a parent.
        if (contentView.getParent() != null) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hands the destroyed fragment to the application's reference watcher.
        MyApplication.getRefWatcher().watch(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint()) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {

        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Covers a view that was built while hidden: the first true hint after that triggers
        // lazyLoad.
        if (isVisibleToUser && viewCreated && !lazyLoaded) {
            // 仅执行一次
            lazyLoaded = true;
            lazyLoad();
        }
        if (isVisibleToUser) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    public void onVisible() {
    }

    public void onInvisible() {
    }

    public abstract void lazyLoad();

    /**
     * 返回0时使用getContentView()作为内容视图
     */
    public abstract int getLayoutId();

    public abstract void initView(View view);

    public abstract void initData();
}
