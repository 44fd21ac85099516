/*
 * Adds a fixed 10 dp gap above every list item. The dp value is converted to pixels once, when the
 * decoration is built, and no other side is changed.
 */
package com.garreza.yue.module.hometab;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mia.commons.device.DisplayUtils;

public class TopSpacingDecoration extends RecyclerView.ItemDecoration {

    private int topSpacing;


    public TopSpacingDecoration(Context context) {
        super();
        topSpacing = DisplayUtils.dpToPx(10.0F);
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.top = topSpacing;
    }
}
