/*
 * Stand-in for SimpleRatingBar (com.willy.ratingbar, not served by Maven): a star rating bar on
 * Android's RatingBar (5 stars, whole steps) with the library's rating listener. Not scrollable
 * means a drag does not change the rating; not clickable (and not scrollable) means touch does
 * nothing.
 */
package com.willy.ratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RatingBar;

public class BaseRatingBar extends RatingBar {
    public interface OnRatingChangeListener {
        void onRatingChange(BaseRatingBar ratingBar, float rating, boolean fromUser);
    }

    private boolean scrollable = true;

    public BaseRatingBar(Context context) {
        this(context, null);
    }

    public BaseRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.ratingBarStyle);
        if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "numStars") == null) {
            setNumStars(5);
        }
        if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "stepSize") == null) {
            setStepSize(1f);
        }
    }

    public boolean isScrollable() {
        return scrollable;
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    public void setOnRatingChangeListener(final OnRatingChangeListener listener) {
        setOnRatingBarChangeListener(listener == null ? null
                : (bar, rating, fromUser) -> listener.onRatingChange(BaseRatingBar.this, rating, fromUser));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || (!scrollable && !isClickable())) {
            return false;
        }
        if (!scrollable && event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return true;
        }
        return super.onTouchEvent(event);
    }
}
