/*
 * Shows one news entry as an image and a trimmed title. A tap opens the entry's url through
 * IntentNavigator.openLink, but only when that url is non-empty. The child views are looked up
 * once in the constructor, and setData ignores null, so a null leaves the earlier entry on screen.
 */
package com.garreza.yue.module.hometab;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garreza.yue.R;
import com.garreza.yue.model.NewsItemInfo;
import com.garreza.yue.utils.IntentNavigator;
import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;

public class HomeNewsItemView extends LinearLayout implements View.OnClickListener {
    private SimpleDraweeView imageView;
    private TextView titleView;

    private NewsItemInfo news;

    public HomeNewsItemView(Context context) {
        this(context, null);
    }

    public HomeNewsItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeNewsItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.news_item_view, this);

        imageView = findViewById(R.id.image_view);
        titleView = findViewById(R.id.title_view);
        setOnClickListener(this);

    }

    /**
     * Glide uses place_holder while loading, on error and for a null picture URL. A null title is
     * shown as an empty string.
     */
    private void bindNews() {
        if (news == null)
            return;
        Glide.with(this).load(news.picUrl).placeholder(R.drawable.place_holder).error(R.drawable.place_holder).fallback(R.drawable.place_holder).into(imageView);
        titleView.setText(news.title == null ? "" : news.title.trim());
    }


    @Override
    public void onClick(View view) {
        // Entries without a url do not react to taps.
        if (news != null && !TextUtils.isEmpty(news.url)) {
            IntentNavigator.openLink(getContext(), news.url);
        }
    }

    /**
     * Ignoring null keeps the view and the stored news in step with each other.
     */
    public void setData(NewsItemInfo data) {
        if (data == null)
            return;
        this.news = data;
        bindNews();
    }
}
