/*
 * Card for a home feed post: a cover image, a trimmed title, a circular author avatar, an optional
 * label, the author name and a like count. The HomeListItemInfo overload of setData stores the
 * item, and a tap then opens its share url in a web view with the header "帖子详情". The HomeItemInfo
 * overload only fills the views and does not change the stored item. Clicks therefore follow the
 * last HomeListItemInfo, or do nothing when none was set.
 */
package com.garreza.yue.module.hometab;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garreza.yue.R;
import com.garreza.yue.model.HomeListItemInfo;
import com.garreza.yue.model.home.HomeItemInfo;
import com.garreza.yue.utils.IntentNavigator;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.drawee.view.SimpleDraweeView;

public class HomeTabItemView extends LinearLayout implements View.OnClickListener {
    private SimpleDraweeView imageView;
    private SimpleDraweeView userIconView;

    private HomeListItemInfo item;
    private TextView titleView;
    private TextView labelView;
    private TextView userNameView;
    private TextView zanView;

    public HomeTabItemView(Context context) {
        this(context, null);
    }

    public HomeTabItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeTabItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.home_tab_item_view, this);
        imageView = findViewById(R.id.product_image_view);
        titleView = findViewById(R.id.product_name_view);
        userIconView = findViewById(R.id.user_icon_view);
        labelView = findViewById(R.id.label_view);
        userNameView = findViewById(R.id.user_name_view);
        zanView = findViewById(R.id.zan_view);

        setOnClickListener(this);
    }

    /**
     * When user_info is null, the avatar, label, name and like count keep whatever they showed
     * before. The avatar is circle-cropped; it shows place_holder while loading and ic_guide_head1
     * on error or for a null URL.
     */
    private void bindItem() {
        if (item == null)
            return;
        Glide.with(this).load(item.getImageUrl()).into(imageView);
        titleView.setText(item.title == null ? "" : item.title.trim());

        if (item.user_info != null) {
            Glide.with(this)
                    .load(item.user_info.avatar)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .placeholder(R.drawable.place_holder)
                    .error(R.drawable.ic_guide_head1)
                    .fallback(R.drawable.ic_guide_head1).into(userIconView);

            labelView.setText(item.user_info.tags);
            // An empty or null tags string hides the label instead of leaving a blank chip.
            labelView.setVisibility(TextUtils.isEmpty(item.user_info.tags) ? GONE : VISIBLE);
            userNameView.setText(item.user_info.nickname);
            // The like count is turned into a string so that setText treats it as text rather than
            // as a resource id.
            zanView.setText(item.zan + "");
        }

    }


    @Override
    public void onClick(View view) {
        // Items with no share object do not react to taps.
        if (item != null && item.share != null) {
            IntentNavigator.openWebViewWithHeader(getContext(), item.share.url, true, "帖子详情");
        }
    }

    public void setData(HomeListItemInfo data) {
        if (data == null)
            return;
        this.item = data;
        bindItem();
    }

    /**
     * Fills the same views from a HomeItemInfo, with the same avatar rules and label hiding. It
     * leaves the like count untouched.
     */
    public void setData(HomeItemInfo data) {
        if (data == null)
            return;
        Glide.with(this).load(data.image).into(imageView);
        titleView.setText(data.title == null ? "" : data.title.trim());
        Glide.with(this).load(data.head_image).apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .placeholder(R.drawable.place_holder).error(R.drawable.ic_guide_head1).fallback(R.drawable.ic_guide_head1).into(userIconView);
        labelView.setText(data.label);
        labelView.setVisibility(TextUtils.isEmpty(data.label) ? GONE : VISIBLE);
        userNameView.setText(data.user_name);
    }
}
