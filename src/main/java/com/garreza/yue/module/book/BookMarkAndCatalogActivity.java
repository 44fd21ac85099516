/*
 * Activity that runs only BaseActivity's onCreate and sets no content of its own.
 */
package com.garreza.yue.module.book;

import android.os.Bundle;

import com.garreza.yue.module.base.BaseActivity;

public class BookMarkAndCatalogActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
}
