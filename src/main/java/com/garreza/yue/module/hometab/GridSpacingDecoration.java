package com.garreza.yue.module.hometab;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.mia.commons.device.DisplayUtils;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private int edgeSpacing;
    private int innerSpacing;

    public GridSpacingDecoration(Context context) {
        super();
        edgeSpacing = DisplayUtils.dpToPx(12.0F);
        innerSpacing = DisplayUtils.dpToPx(3.0F);
    }


    // two-column spacing: wider outer edge, narrower gap between columns
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        StaggeredGridLayoutManager.LayoutParams layoutParams
                = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        // Only product and tab item views get spacing; every other view gets none.
        if (view instanceof HomeProductItemView || view instanceof HomeTabItemView) {
            // 2 × 3 dp = 6 dp, equal to the gap between columns.
            outRect.top = innerSpacing * 2;
            // When the span index is even: 12 dp on the left, 3 dp on the right; odd is the mirror.
            // The two inner sides add up to a 6 dp gap.
            if (layoutParams.getSpanIndex() % 2 == 0) {
                outRect.left = edgeSpacing;
                outRect.right = innerSpacing;
            } else {
                outRect.left = innerSpacing;
                outRect.right = edgeSpacing;
            }
        }
    }
}
