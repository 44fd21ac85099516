package com.garreza.yue.module.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import com.garreza.yue.R;
import com.garreza.yue.utils.StatusBarUtils;
import com.mia.commons.widget.CommonHeader;

/**
 * Base of the app's screens: the title bar found by R.id.header, a loading dialog, the page type,
 * and the theme, menu and status bar values that subclasses override.
 */
public class BaseActivity extends SwipeBackActivity {

    /**
     * The layout's R.id.header, looked up after setContentView; null when the layout has none.
     */
    protected CommonHeader titleBar;
    private ProgressDialog progressDialog;
    private int pageType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 0 keeps the theme from the manifest.
        if (getThemeResId() != 0) {
            setTheme(getThemeResId());
        }
        super.onCreate(savedInstanceState);
        StatusBarUtils.setupStatusBar(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        View header = findViewById(R.id.header);
        titleBar = header instanceof CommonHeader ? (CommonHeader) header : null;
    }

    /**
     * Subclasses call this after setContentView; the left button closes the screen.
     */
    public void initTitleBar() {
        if (titleBar != null) {
            titleBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    public void showProgressLoading() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("加载中...");
        }
        if (!isFinishing()) {
            progressDialog.show();
        }
    }

    public void dismissProgressLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // 0 means no menu.
        if (getMenuResId() != 0) {
            getMenuInflater().inflate(getMenuResId(), menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        dismissProgressLoading();
        super.onDestroy();
    }

    public int getThemeResId() {
        return 0;
    }

    public int getMenuResId() {
        return 0;
    }

    public int getPageType() {
        return pageType;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    /**
     * True unless the class is annotated with NoSwipeBack.
     */
    protected boolean isSwipeBackEnabled() {
        return getClass().getAnnotation(NoSwipeBack.class) == null;
    }

    /**
     * Read by StatusBarUtils: 0 light icons, 1 stable layout, 2 and 3 content behind the bar.
     */
    public int getStatusBarMode() {
        return 0;
    }

    public int getStatusBarColor() {
        return StatusBarUtils.STATUS_BAR_LIGHT_COLOR;
    }
}
