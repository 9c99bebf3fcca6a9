/*
 * Spaces a vertical task list by giving every row except the last a 31 dp bottom gap.
 */
package com.obraren.callshow.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import unnamed.DisplayUtils;

public class TaskItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int position = parent.getChildAdapterPosition(view);
        // A view with no adapter position (-1) also gets the gap; the last row gets none, so the
        // list ends flush.
        if (position < parent.getAdapter().getItemCount() - 1) {
            outRect.set(0, 0, 0, DisplayUtils.dp2px(view.getContext(), 31));
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }
}
