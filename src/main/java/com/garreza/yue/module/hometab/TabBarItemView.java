/*
 * A tab bar item that shows an icon image, a title and a badge drawn either as a number or as a
 * dot. Its content comes from the MYTabBarIcon given to setIcon, with an optional placeholder
 * image and title set first through setTitleWithPlaceholder. setSelected then swaps between the
 * unselected and selected images. When bigStyle is set, selection instead hides the icon and
 * title, shows topView holding a separately fetched selected image, and plays a scale-up
 * animation.
 */
package com.garreza.yue.module.hometab;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garreza.yue.R;
import com.garreza.yue.model.MYTabBarIcon;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mia.commons.image.Images;

public class TabBarItemView extends FrameLayout {
    private SimpleDraweeView iconView;
    private TextView titleView;
    private TextView badgeNumberView;
    private View badgeDotView;
    private MYTabBarIcon icon;
    private boolean badgeNumberMode = true;
    private boolean bigStyle;
    private ImageView topView;


    public TabBarItemView(Context context) {
        this(context, null);
    }

    public TabBarItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(context, R.layout.tab_bar_item, this);

        iconView = findViewById(R.id.tab_item_icon);
        titleView = findViewById(R.id.tab_item_text);
        badgeNumberView = findViewById(R.id.tab_item_badge_number);
        badgeDotView = findViewById(R.id.tab_item_badge_dot);
        // Starts with the badge hidden, since 0 is not above 0.
        setBadgeNumber(0);
    }

    private void animateTopView() {
        // Keyframes 0, 0, 1 over 300 ms keep the view invisible for the first half, then grow it
        // to full size.
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 0f, 0f, 1f);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 0f, 0f, 1f);
        ObjectAnimator.ofPropertyValuesHolder(topView, pvhX, pvhY).setDuration(300).start();
    }


    public void setTitleWithPlaceholder(int drawableId, String title) {
        titleView.setText(title);
        iconView.getHierarchy().setPlaceholderImage(drawableId, ScalingUtils.ScaleType.CENTER_INSIDE);
    }

    public void setBadgeNumber(int number) {
        // Counts over 99 show as "99+", so 150 becomes "99+"; other values show as they are. The
        // badge hides for 0 or below.
        badgeNumberView.setText(number > 99 ? "99+" : "" + number);
        updateBadgeVisibility(number > 0);
    }

    public void setBadgeNumberMode(boolean badgeNumberMode) {
        // Only stores the mode; the badge views change on the next setBadgeNumber call.
        this.badgeNumberMode = badgeNumberMode;
    }

    public void setIcon(MYTabBarIcon icon) {
        this.icon = icon;

        updateIcon();
        updateTitle();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);

        // Picks the icon image again so the selected image shows when one exists.
        updateIcon();

        if (bigStyle) {
            updateSelectedState(selected);
        }
    }


    public void setTextViewColor(ColorStateList csl){
        titleView.setTextColor(csl);
    }

    public void setTopViewBgColor(int bgColor){
        topView.setBackgroundColor(bgColor);
    }


    private void loadIcon(String url) {
        Images.fetchBitmap(url, new Images.ImageCallback() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                if (bitmap == null) return;
                // Marks the bitmap as xhdpi (320 dpi) so the image view scales it to the screen
                // density. For example, a 96 px image draws as 48 dp.
                if (bitmap.getDensity() != DisplayMetrics.DENSITY_XHIGH) {
                    bitmap.setDensity(DisplayMetrics.DENSITY_XHIGH);
                }
                topView.setImageBitmap(bitmap);
            }

            @Override
            public void onFailure() {
            }
        });
    }

    private void updateBadgeVisibility(boolean hasBadge) {
        badgeNumberView.setVisibility(hasBadge && badgeNumberMode ? VISIBLE : GONE);
        badgeDotView.setVisibility(hasBadge && !badgeNumberMode ? VISIBLE : GONE);
    }

    private void updateIcon() {
        if (icon == null) return;

        // Removes the placeholder set by setTitleWithPlaceholder once a real icon exists.
        iconView.getHierarchy().setPlaceholderImage(null);
        if (bigStyle) {
            iconView.setAspectRatio(1.0f);
            Images.display(icon.imageUnselected, iconView);
            // top icon
            if (null != icon.imageSelected) {
                loadIcon(icon.imageSelected);
            }
        } else {
            String url = icon.imageUnselected;
            // Falls back to the unselected image when no selected one is given.
            if (isSelected() && icon.imageSelected != null) {
                url = icon.imageSelected;
            }
            iconView.setAspectRatio(1.0f);
            Images.display(url, iconView);
        }
    }

    private void updateSelectedState(boolean selected) {
        topView.setVisibility(selected ? VISIBLE : GONE);
        iconView.setVisibility(selected ? GONE : VISIBLE);
        titleView.setVisibility(selected ? GONE : VISIBLE);
        if (selected) {
            animateTopView();
        }
    }

    private void updateTitle() {
        // Keeps the title from setTitleWithPlaceholder when the icon has none.
        if (icon != null && !TextUtils.isEmpty(icon.title)) {
            titleView.setText(icon.title);
        }
    }

}
