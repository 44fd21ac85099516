/*
 * Shows a screen inside a container, chosen by the host part of the launching intent's URI, with
 * an optional title from the "title" query parameter. The activity finishes at once when the data
 * is missing, when the host is empty or unknown, or when the host maps to no fragment. The
 * header's right button is always hidden, and the whole header is hidden when no title is given.
 */
package com.garreza.yue.module.hometab;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.garreza.yue.R;
import com.garreza.yue.module.base.BaseActivity;
import com.garreza.yue.module.base.SwipeBackActivity;
import com.mia.commons.widget.CommonHeader;

@SwipeBackActivity.NoSwipeBack
public class MYFragmentActivity extends BaseActivity {
    private boolean fixedPageType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_container);

        CommonHeader header = findViewById(R.id.header);
        // Hidden before the URI checks, so the button stays hidden on every path through onCreate.
        header.getRightButton().setVisibility(View.GONE);


        Uri data = getIntent().getData();
        if (data == null) {
            finish();
            return;
        }
        String host = data.getHost();
        if (TextUtils.isEmpty(host)) {
            finish();
            return;
        }
        String title = data.getQueryParameter("title");

        Fragment fragment;
        // Each known host chooses a fragment, and any other host finishes the activity straight
        // away.
        switch (host) {
            case "customer_browse_history":
                fragment = null;
                break;
            default:
                finish();
                return;
        }
        // A host whose screen is not in the app has nothing to show either.
        if (fragment == null) {
            finish();
            return;
        }

        if (!TextUtils.isEmpty(title)) {
            header.getTitleTextView().setText(title);
        } else {
            header.setVisibility(View.GONE);
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.container, fragment);
        transaction.commit();
    }

    @Override
    public int getPageType() {
        // Uses 3 only while fixedPageType is true; otherwise it defers to the base class.
        return fixedPageType ? 3 : super.getPageType();
    }
}
