/*
 * Builds the whole bar in the constructor, sizing paddings and margins from the display density.
 * It then colours every part through setContentColor, so the default dark grey, or white from
 * switchToWhiteStyle, applies to the arrow, the title and the right text alike. The getters hand
 * out the inner views so callers can set text or attach listeners, and the ids on the two buttons
 * also let them be found with findViewById. The right button starts with no text.
 */
package com.mia.commons.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

import com.garreza.yue.R;

/**
 * Title bar built in code: a left container holding the back button (header_left_btn), a centred
 * container holding the title, and a right text button (header_right_btn). It is 48dp tall.
 */
public class CommonHeader extends FrameLayout {
    private LinearLayout leftContainer;
    private ImageView leftButton;
    private LinearLayout centerContainer;
    private TextView titleTextView;
    private TextView rightButton;

    public CommonHeader(Context context) {
        this(context, null);
    }

    public CommonHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // 12dp in pixels, for example 36 at density 3. It pads the back arrow on all sides and the
        // right text on both sides.
        int padding = (int) (12 * density);
        // 48dp is only a minimum, so a taller layout height is kept.
        setMinimumHeight((int) (48 * density));
        // A background set from the XML attributes stays; only a header without one becomes white.
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }

        leftContainer = new LinearLayout(context);
        leftContainer.setGravity(Gravity.CENTER_VERTICAL);
        leftButton = new ImageView(context);
        leftButton.setId(R.id.header_left_btn);
        // The back arrow is the appcompat library's drawable, tinted later by setContentColor.
        leftButton.setImageDrawable(AppCompatResources.getDrawable(context, androidx.appcompat.R.drawable.abc_ic_ab_back_material));
        leftButton.setPadding(padding, padding, padding, padding);
        leftContainer.addView(leftButton);
        // The container fills the full height at the start edge, and its vertical gravity centres
        // the arrow.
        addView(leftContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START));

        // The centre spans the width between margins wide enough for two left buttons, so a long
        // title is cut off before it reaches the side buttons.
        centerContainer = new LinearLayout(context);
        centerContainer.setGravity(Gravity.CENTER);
        titleTextView = new TextView(context);
        titleTextView.setTextSize(18);
        titleTextView.setSingleLine();
        titleTextView.setEllipsize(TextUtils.TruncateAt.END);
        centerContainer.addView(titleTextView);
        LayoutParams centerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // At density 3 this is 288px on each side, so a 1080px-wide header leaves 504px for the
        // title.
        centerParams.leftMargin = centerParams.rightMargin = (int) (96 * density);
        addView(centerContainer, centerParams);

        rightButton = new TextView(context);
        rightButton.setId(R.id.header_right_btn);
        rightButton.setTextSize(15);
        rightButton.setGravity(Gravity.CENTER);
        rightButton.setPadding(padding, 0, padding, 0);
        // Wraps its content and is centred vertically at the end edge, unlike the full-height left
        // container.
        addView(rightButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
        setContentColor(0xff333333);
    }

    private void setContentColor(int color) {
        // The colour filter tints the arrow drawable with the same colour as the texts.
        leftButton.setColorFilter(color);
        titleTextView.setTextColor(color);
        rightButton.setTextColor(color);
    }

    /**
     * White back arrow, title and right text, for headers laid on a coloured background.
     */
    public void switchToWhiteStyle() {
        setContentColor(Color.WHITE);
    }

    public View getWholeView() {
        return this;
    }

    public ImageView getLeftButton() {
        return leftButton;
    }

    public LinearLayout getLeftContainer() {
        return leftContainer;
    }

    public LinearLayout getCenterContainer() {
        return centerContainer;
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public TextView getRightButton() {
        return rightButton;
    }
}
