/*
 * Item decoration whose onDraw walks the visible children. It reads the view type of the first
 * child in range, stops there, and draws nothing onto the canvas.
 */
package com.ralrarix.assistant.fragment;

import android.graphics.Canvas;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

public final class CommonItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public final void onDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.State state) {
        recyclerView.getPaddingLeft();
        recyclerView.getWidth();
        recyclerView.getPaddingRight();

        int childCount = recyclerView.getChildCount();
        for (int childIndex = 0; childIndex < childCount; ++childIndex) {
            View child = recyclerView.getChildAt(childIndex);

            int adapterPosition = recyclerView.getChildAdapterPosition(child);

            // skip children outside the adapter's range
            if ((adapterPosition < 0)
                    || (adapterPosition > recyclerView.getAdapter().getItemCount())) {
                continue;
            }

            int viewType =
                    recyclerView.getAdapter().getItemViewType(adapterPosition);
            Direction direction = Direction.BOTTOM;
            break;
        }
    }

    public enum Direction {
        TOP, BOTTOM
    }
}
