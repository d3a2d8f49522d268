/*
 * Gives each grid cell a share of the horizontal gap on its left and right, so every column ends
 * up the same width and neighbours sit horizontal px apart, and puts vertical px above each cell
 * below the first row. Spans come from a GridLayoutManager; any other layout manager counts as one
 * column.
 */
package com.solsarex.saas.widget;

import android.content.res.Resources;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** Gaps between the cells of a grid: horizontal and vertical, in dp. */
public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int horizontal;
    private final int vertical;

    public GridSpaceItemDecoration(float horizontalDp, float verticalDp) {
        horizontal = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, horizontalDp, Resources.getSystem().getDisplayMetrics());
        vertical = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, verticalDp, Resources.getSystem().getDisplayMetrics());
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int spanCount = 1;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        }
        int column = position % spanCount;
        // Example with 3 columns and 30 px: the columns get left/right 0/20, 10/10 and 20/0, so
        // each loses 20 px and each inner gap is 30.
        outRect.left = column * horizontal / spanCount;
        outRect.right = horizontal - (column + 1) * horizontal / spanCount;
        if (position >= spanCount) {
            outRect.top = vertical;
        }
    }
}
