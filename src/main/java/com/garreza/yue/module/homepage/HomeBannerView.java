/*
 * Shows one advertising banner. loadBanner asks AdService for an ad, and the reply either hides
 * the image or loads its picture with Glide and keeps its download link. Clicks on the image open
 * that link in a web page, while the close button hides the image and the whole view. The link
 * field is filled only by a successful reply, so taps on the image before loadBanner returns do
 * nothing.
 */
package com.garreza.yue.module.homepage;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.garreza.yue.R;
import com.garreza.yue.api.AdService;
import com.garreza.yue.converter.ApiCallback;
import com.garreza.yue.dto.AdPagesDto;
import com.garreza.yue.model.AdPagesModel;
import com.garreza.yue.utils.IntentNavigator;
import com.bumptech.glide.Glide;

public class HomeBannerView extends FrameLayout implements View.OnClickListener {
    private ImageView bannerImageView;
    private View closeButton;
    private String downloadUrl;
    
    public HomeBannerView(Context context) {
        this(context, null);
    }
    
    public HomeBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public HomeBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates into this frame, so both ids looked up below must exist in that layout;
        // otherwise findViewById returns null and the listener calls that follow fail.
        inflate(context, R.layout.home_branner_view, this);
        bannerImageView = findViewById(R.id.image_view);
        closeButton = findViewById(R.id.close_brn);
        
        bannerImageView.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }
    
    public void loadBanner() {
        // Requests the ad by a fixed slot id, and the reply reaches the views only through this
        // callback, whose toast hook is turned off for this request.
        AdService.loadAd("1003403000001", new ApiCallback<AdPagesDto>() {
            @Override
            protected boolean shouldShowToast() {
                return false;
            }

            @Override
            public void onSuccess(AdPagesDto response) {
                AdPagesModel ad = response.data;
                // No ad or no picture URL hides the image instead of leaving an empty frame on
                // screen.
                if (ad == null || TextUtils.isEmpty(ad.imageUrl)) {
                    bannerImageView.setVisibility(GONE);
                    return;
                }
                bannerImageView.setVisibility(VISIBLE);
                Glide.with(getContext()).load(ad.imageUrl).into(bannerImageView);
                downloadUrl = ad.downloadUrl;
            }
        });
    }
    
    @Override
    public void onClick(View v) {
        // Any click that is not the close button counts as a tap on the banner image.
        if (v.getId() == R.id.close_brn) {
            bannerImageView.setVisibility(GONE);
            setVisibility(GONE);
            return;
        }
        if (!TextUtils.isEmpty(downloadUrl)) {
            IntentNavigator.openWebPage(getContext(), downloadUrl);
        }
    }
}
