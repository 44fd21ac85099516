/*
 * Builds the home page header: an auto-playing, looping banner carousel above four activity image
 * slots. The constructor binds mBannerView and the slots and sets up the carousel. loadData then
 * sends two independent requests. The banner callback stores the list in banners and hands its
 * image URLs to the carousel; the carousel's item adapter and click handler both index back into
 * that same list by position. The activity callback fills the slots and tags each one with its
 * activity, so onClick can open that activity's link.
 */
package com.garreza.yue.module.hometab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.garreza.yue.R;
import com.garreza.yue.api.ActivityService;
import com.garreza.yue.api.BannerService;
import com.garreza.yue.converter.ApiCallback;
import com.garreza.yue.dto.HomeActivityListDTO;
import com.garreza.yue.dto.HomeBannerInfoDTO;
import com.garreza.yue.model.home.HomeActivityListInfo;
import com.garreza.yue.model.home.HomeBannerInfo;
import com.garreza.yue.utils.IntentNavigator;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mia.commons.device.DisplayUtils;
import com.mia.commons.widget.BannerView;

import java.util.ArrayList;

public class HomeHeaderView extends FrameLayout implements BannerView.OnItemClickListener, View.OnClickListener {
    /**
     * Assigned by HomeHeaderView_ViewBinding during ButterKnife.bind, so it can only be configured
     * after that call in the constructor.
     */
    BannerView mBannerView;


    /**
     * Stays null until the first non-empty banner response arrives. A carousel position is an
     * index into this list.
     */
    private ArrayList<HomeBannerInfo> banners;


    /**
     * Four activity slots. Each slot's tag holds the HomeActivityListInfo it shows, and onClick
     * reads that tag.
     */
    private SimpleDraweeView[] imageViews;

    public HomeHeaderView(Context context) {
        this(context, null);
    }

    public HomeHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation must come first, because ButterKnife.bind and findViewById both search the
        // inflated children.
        inflate(context, R.layout.home_headre_view, this);
        ButterKnife.bind(this);

        imageViews = new SimpleDraweeView[4];
        for (int i = 0; i < imageViews.length; i++) {
            // Ids are resolved from the names image_0 to image_3 through
            // DisplayUtils.getResourceId. The layout must hold a view for each name, because the
            // next line uses the result directly.
            imageViews[i] = this.findViewById(DisplayUtils.getResourceId("image_" + i));
            imageViews[i].setOnClickListener(this);
        }

        mBannerView.setAutoPlay(true);
        mBannerView.setLoopSlide(true);
        mBannerView.setOnItemClickListener(this);
        mBannerView.setItemAdapter(new BannerView.ItemAdapter() {
            @Override
            public View getItem(Context context, String url, int position) {
                // Position indexes banners, so the carousel must be given URLs built from this
                // same list, in the same order, as getImageUrls does.
                return createBannerItem(context, banners.get(position));
            }
        });
    }

    /**
     * Makes a center-cropped ImageView that shows the place_holder background until Glide draws
     * the banner image over it.
     */
    private View createBannerItem(Context context, Object item) {
        HomeBannerInfo info = (HomeBannerInfo) item;
        ImageView imageView = new ImageView(context);
        imageView.setBackground(getResources().getDrawable(R.drawable.place_holder));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(this).load(info.getImageUrl()).into(imageView);
        return imageView;
    }

    /**
     * Shows one slot per activity, for at most four activities, and hides the rest. For example,
     * with 2 activities, slots 0 and 1 are visible and slots 2 and 3 are GONE; activities past the
     * fourth are ignored. A null or empty list returns early and leaves the slots unchanged. A
     * null entry leaves its slot visible with its earlier image and tag.
     */
    private void bindActivityImages(ArrayList<HomeActivityListInfo> activities) {
        if (activities == null || activities.isEmpty())
            return;

        for (int i = 0; i < imageViews.length; i++) {
            ImageView imageView = imageViews[i];
            if (i < activities.size()) {
                imageView.setVisibility(View.VISIBLE);
                HomeActivityListInfo info = activities.get(i);
                if (info != null) {
                    Glide.with(this).load(info.image_url).apply(getOptions()).into(imageView);
                    imageView.setTag(info);
                }

            } else {
                imageView.setVisibility(View.GONE);
            }

        }
    }

    private void updateBanner() {
        mBannerView.setData(getImageUrls());
        mBannerView.setContentAspectRatio(2.6f);
    }

    private RequestOptions getOptions() {
        // Every activity image is clipped to rounded corners with a 16-pixel radius.
        return RequestOptions.bitmapTransform(new RoundedCorners(16));
    }

    /**
     * The two requests are independent, and either callback may run first. A null or empty banner
     * list keeps the banners already shown.
     */
    public void loadData() {
        BannerService.loadBanners(new ApiCallback<HomeBannerInfoDTO>() {
            @Override
            public void onSuccess(HomeBannerInfoDTO dto) {
                super.onSuccess(dto);
                ArrayList<HomeBannerInfo> list = dto.data;
                if (list == null || list.isEmpty())
                    return;

                // Assign before updateBanner, because getImageUrls and the item adapter both read
                // this field.
                banners = list;
                updateBanner();
            }
        });


        ActivityService.loadActivities(1, new ApiCallback<HomeActivityListDTO>() {
            @Override
            public void onSuccess(HomeActivityListDTO dto) {
                bindActivityImages(dto.data);
            }

        });
    }


    /**
     * Returns null when there are no banners. Otherwise it returns one URL per banner, in list
     * order, so carousel positions line up with banners.
     */
    public ArrayList<String> getImageUrls() {
        if (banners == null || banners.isEmpty())
            return null;
        ArrayList<String> list = new ArrayList<>();
        for (HomeBannerInfo info : banners) {
            list.add(info.getImageUrl());
        }

        return list;
    }

    @Override
    public void onClick(View view) {
        // Only slots bound to a non-null activity carry a tag, so a click on any other slot does
        // nothing.
        HomeActivityListInfo item = (HomeActivityListInfo) view.getTag();
        if (item != null) {
            IntentNavigator.openLink(getContext(), item.url);
        }
    }

    @Override
    public void onItemClick(int position) {
        // The carousel reports the same position it gave the item adapter, so the position picks
        // the banner that was tapped and its topicId.
        HomeBannerInfo item = banners.get(position);
        IntentNavigator.openProductList(this.getContext(), item.topicId);
    }

}
