/*
 * Gives single-span cells in a GridLayoutManager edge spacing on the outer columns and inner
 * spacing between columns, plus edge spacing above each such cell.
 */
package com.ralrarix.assistant.fragment;

import android.graphics.Rect;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

public final class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private int edgeSpacing;
    private int spacing;
    private int spanCount;

    public GridSpacingDecoration(int spanCount, int edgeSpacing, int spacing) {
        this.edgeSpacing = edgeSpacing;
        this.spanCount = spanCount;
        this.spacing = spacing;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Layout managers other than GridLayoutManager get no offsets.
        if ((parent.getLayoutManager() instanceof GridLayoutManager)) {
            GridLayoutManager layoutManager =
                    (GridLayoutManager) parent.getLayoutManager();
            // only items occupying a single span get offsets
            if (layoutManager.getSpanSizeLookup().getSpanSize(position) == 1) {
                int spanIndex =
                        layoutManager.getSpanSizeLookup().getSpanIndex(position, this.spanCount) % this.spanCount;
                // Example with spanCount 3, edgeSpacing 16 and spacing 8: column 0 gets left 16
                // and right 8, column 1 gets 8 and 8, and column 2 gets 8 and 16. With spanCount
                // 1, both sides get edgeSpacing.
                if (spanIndex == 0) {
                    outRect.left = this.edgeSpacing;
                } else {
                    outRect.left = this.spacing;
                }
                if (spanIndex == this.spanCount - 1) {
                    outRect.right = this.edgeSpacing;
                } else {
                    outRect.right = this.spacing;
                }
                outRect.top = this.edgeSpacing;
            }
        }
    }
}
