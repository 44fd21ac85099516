/*
 * Sets HomeHeaderView.mBannerView to the view with id banner_view; findRequiredViewAsType fails if
 * that view is missing or is not a BannerView. unbind does nothing.
 */
package com.garreza.yue.module.hometab;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garreza.yue.R;
import com.mia.commons.widget.BannerView;

public class HomeHeaderView_ViewBinding implements Unbinder {
    public HomeHeaderView_ViewBinding(HomeHeaderView target, View source) {
        target.mBannerView = Utils.findRequiredViewAsType(source, R.id.banner_view, "field 'mBannerView'", BannerView.class);
    }

    public void unbind() {
    }
}
