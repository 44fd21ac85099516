/*
 * An activity that only runs the base class's onCreate and sets no content view of its own.
 */
package com.garreza.yue.module.hometab;

import android.os.Bundle;

import com.garreza.yue.module.base.BaseActivity;

public class HomeItemDetailActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
}
