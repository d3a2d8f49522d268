/*
 * Gives each RecyclerView cell margins so every cell in a row loses the same width to gaps. The
 * column comes from the adapter position modulo the GridLayoutManager's span count (1 for other
 * layout managers). Each side takes a share of space in proportion to the column, so neighbouring
 * cells' right and left margins add up to exactly space.
 */
package com.solsarex.saas.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** Even gaps of {@code space} px between the cells of a grid; with includeEdge also around the grid. */
public class SpaceGridItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;
    private final boolean includeEdge;

    public SpaceGridItemDecoration(int space, boolean includeEdge) {
        this.space = space;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int spanCount = 1;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        }
        // Rows are assumed to be filled in order with cells one span wide, so position 7 in 3
        // columns sits in column 1.
        int column = position % spanCount;
        if (includeEdge) {
            // With 3 columns and space 30, columns 0, 1 and 2 get left/right 30/10, 20/20 and
            // 10/30: every cell loses 40 px, and each inner gap is 10 + 20 = 30.
            outRect.left = space - column * space / spanCount;
            outRect.right = (column + 1) * space / spanCount;
            // Only the first row gets a top gap, and every cell gets a bottom gap, so each row
            // boundary gets exactly one gap.
            if (position < spanCount) {
                outRect.top = space;
            }
            outRect.bottom = space;
        } else {
            // With 3 columns and space 30, columns 0, 1 and 2 get left/right 0/20, 10/10 and 20/0:
            // the outer edges stay flush, each cell loses 20 px, and each inner gap is 30.
            outRect.left = column * space / spanCount;
            outRect.right = space - (column + 1) * space / spanCount;
            // Every row but the first gets a top gap, so rows are separated without padding above
            // the grid.
            if (position >= spanCount) {
                outRect.top = space;
            }
        }
    }
}
