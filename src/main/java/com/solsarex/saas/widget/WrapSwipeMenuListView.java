/*
 * Reports the full height of all its rows by measuring under a nearly unlimited AT_MOST height.
 */
package com.solsarex.saas.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.baoyz.swipemenulistview.SwipeMenuListView;

/** A SwipeMenuListView that shows all its rows (for use inside a ScrollView). */
public class WrapSwipeMenuListView extends SwipeMenuListView {

    public WrapSwipeMenuListView(Context context) {
        super(context);
    }

    public WrapSwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The mode takes the top two bits of a measure spec, so Integer.MAX_VALUE >> 2 is the
        // largest size the spec can carry.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
