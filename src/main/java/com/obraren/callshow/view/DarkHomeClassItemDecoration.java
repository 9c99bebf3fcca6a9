package com.obraren.callshow.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;

/**
 * Spacing for a grid of any span count and span sizes: each item gives up the same width, so
 * neighbours in every row are 9dp apart and the outer edges get none.
 */
public class DarkHomeClassItemDecoration extends RecyclerView.ItemDecoration {
    public int edgeSpacing = SizeUtils.dp2px(0);
    public int columnSpacing = SizeUtils.dp2px(9);
    public int bottomSpacing = SizeUtils.dp2px(8);

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        int spanIndex = layoutParams.getSpanIndex();
        int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        outRect.left = columnSpacing * spanIndex / spanCount;
        outRect.right = columnSpacing - columnSpacing * (spanIndex + layoutParams.getSpanSize()) / spanCount;
        // Every item gets the bottom gap, including the last row.
        outRect.bottom = bottomSpacing;
    }
}
