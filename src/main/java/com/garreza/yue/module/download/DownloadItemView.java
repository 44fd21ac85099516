/*
 * A list row that shows a downloaded file's name. After setData stores the name, a click passes it
 * to IntentNavigator.ensureSuffix.
 */
package com.garreza.yue.module.download;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garreza.yue.R;
import com.garreza.yue.utils.IntentNavigator;

public class DownloadItemView extends LinearLayout {

  TextView mBookNameView;
  TextView mStateView;

  private String fileName;

  public DownloadItemView(Context context) {
    this(context, null);
  }

  public DownloadItemView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public DownloadItemView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // Inflates the row layout into this view itself, so that ButterKnife.bind can then find the
    // name and state text views among its children. Binding first would fail, because the required
    // views would not be there yet.
    inflate(context, R.layout.download_item_view, this);
    ButterKnife.bind(this);

    setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // A row clicked before setData, or given an empty name, does nothing.
        if (!TextUtils.isEmpty(fileName)) {
          IntentNavigator.ensureSuffix(getContext(), fileName);
        }
      }
    });
  }

  public void setData(String fileName) {
    this.fileName = fileName;
    mBookNameView.setText(fileName);
  }
}
