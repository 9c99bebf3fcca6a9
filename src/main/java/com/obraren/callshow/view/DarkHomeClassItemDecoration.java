/*
 * Spaces a grid into columns: the first span gets edgeSpacing on its left and half of
 * columnSpacing on its right, every other span gets the mirror of that, and every item gets
 * bottomSpacing below it.
 */
package com.obraren.callshow.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;

public class DarkHomeClassItemDecoration extends RecyclerView.ItemDecoration {
    public int edgeSpacing = SizeUtils.dp2px(0);
    public int columnSpacing = SizeUtils.dp2px(9);
    public int bottomSpacing = SizeUtils.dp2px(8);

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        int spanIndex = layoutParams.getSpanIndex();
        if (spanIndex == 0) {
            outRect.left = edgeSpacing;
            // Two neighbouring columns each give half. For example, 27 px of columnSpacing becomes
            // 13 px on each side, so the gap is 26 px.
            outRect.right = columnSpacing / 2;
        } else {
            outRect.left = columnSpacing / 2;
            outRect.right = edgeSpacing;
        }
        outRect.bottom = bottomSpacing;
    }
}
