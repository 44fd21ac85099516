/*
 * Lists the downloaded books kept in the app's storage folder. onCreate sets up a vertical
 * RecyclerView with an inner adapter. loadDownloads then scans the folder, fills the shared
 * fileNames list and switches the page loading view to its empty or content state. Each row is a
 * DownloadItemView showing one file name.
 */
package com.garreza.yue.module.download;

import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.garreza.yue.R;
import com.garreza.yue.app.storage.FileConstants;
import com.garreza.yue.app.storage.StorageUtils;
import com.garreza.yue.module.base.BaseActivity;
import com.garreza.yue.uiwidget.MYPageLoadingView;

import java.io.File;
import java.util.ArrayList;

public class DownloadManageActivity extends BaseActivity {

  RecyclerView mRecyclerView;
  MYPageLoadingView mPageLoadingView;

  private DownloadAdapter adapter;

  /**
   * Backs the adapter, which reads it by position for both rows and count. loadDownloads only adds
   * to it and is called once, from onCreate.
   */
  private ArrayList<String> fileNames = new ArrayList<>();

  private void loadDownloads() {
    File parent = StorageUtils.getStorageDir();
    // listFiles gives null for a folder that is not there yet or cannot be read.
    File[] files = parent != null ? parent.listFiles() : null;
    if (files != null) {
      for (File file : files) {
        String name = file.getName();
        // Uses contains, not endsWith, so a name is kept wherever the text suffix appears in it.
        if (name.contains(FileConstants.textSuffix)) {
          fileNames.add(name);
        }
      }
    }
    // A missing or unreadable folder and a folder with no matching files both end here, with the
    // empty message; otherwise the list is shown.
    if (fileNames.isEmpty()) {
      mPageLoadingView.setEmptyText("暂没有下载任何书籍...");
      mPageLoadingView.showEmpty();
    } else {
      mPageLoadingView.showContent();
    }
    adapter.notifyDataSetChanged();
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.download_manage_activity);
    ButterKnife.bind(this);
    initTitleBar();

    // The loading view wraps the RecyclerView as its content and stays in the loading state until
    // loadDownloads picks empty or content.
    mPageLoadingView.setContentView(mRecyclerView);
    mPageLoadingView.showLoading();

    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    mRecyclerView.setLayoutManager(layoutManager);

    // The adapter must exist before loadDownloads runs, because that method calls
    // notifyDataSetChanged on it.
    adapter = new DownloadAdapter();

    mRecyclerView.setAdapter(adapter);

    loadDownloads();
  }

  @Override public void initTitleBar() {
    super.initTitleBar();
    titleBar.switchToWhiteStyle();
    titleBar.getTitleTextView().setText("缓存管理");
    titleBar.getTitleTextView().setTextColor(Color.WHITE);
    titleBar.setBackgroundResource(R.color.app_color);
  }

  class DownloadAdapter extends RecyclerView.Adapter {

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // Each row is a new DownloadItemView wrapped in an anonymous subclass, since
      // RecyclerView.ViewHolder is abstract.
      return new RecyclerView.ViewHolder(new DownloadItemView(parent.getContext())) {
      };
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      ((DownloadItemView) holder.itemView).setData(fileNames.get(position));
    }

    @Override public int getItemCount() {
      return fileNames.size();
    }
  }
}
