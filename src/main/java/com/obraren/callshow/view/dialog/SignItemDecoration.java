/*
 * Gives every cell a 2 dp inset on its left and right and none above or below, so neighbouring
 * cells sit 4 dp apart.
 */
package com.obraren.callshow.view.dialog;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import unnamed.DisplayUtils;

/**
 * A 2 dp gap on each side of a sign-in cell.
 */
public class SignItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int gap = DisplayUtils.dp2px(view.getContext(), 2);
        outRect.set(gap, 0, gap, 0);
    }
}
