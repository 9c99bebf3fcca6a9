/*
 * Spaces the items of a two-column grid. For each child it reads the span index from the
 * GridLayoutManager layout params. The outer margin goes on the outside edge and half the inner
 * spacing goes on the edge facing the other column. A fixed gap is added below every item.
 */
package com.obraren.callshow.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;

public class ThemeListItemDecoration extends RecyclerView.ItemDecoration {

    public int outerMargin = SizeUtils.dp2px(0);
    public int innerSpacing = SizeUtils.dp2px(16);
    public int bottomSpacing = SizeUtils.dp2px(16);

    @Override
    public void getItemOffsets(@NonNull Rect outRect,
                               @NonNull View view,
                               @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // 计算 SpanIndex
        GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        // The cast needs a GridLayoutManager. With innerSpacing of 16dp, each side gets 8dp, so
        // neighbouring columns end up 16dp apart. Any span index other than 0 is treated as the
        // right column.
        final int spanIndex = params.getSpanIndex();
        if (spanIndex == 0) {
            outRect.left = outerMargin;
            outRect.right = innerSpacing / 2;
        } else {
            outRect.left = innerSpacing / 2;
            outRect.right = outerMargin;
        }
        outRect.bottom = bottomSpacing;
    }

}
