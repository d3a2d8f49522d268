/*
 * Stand-in for SimpleRatingBar (com.willy.ratingbar, not served by Maven): the rating bar whose
 * stars scale when chosen; here a BaseRatingBar (no animation).
 */
package com.willy.ratingbar;

import android.content.Context;
import android.util.AttributeSet;

public class ScaleRatingBar extends BaseRatingBar {
    public ScaleRatingBar(Context context) {
        super(context);
    }

    public ScaleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
