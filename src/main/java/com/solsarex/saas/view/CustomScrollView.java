/*
 * Tracks scrolling to report when it starts, each position change and when it ends. The first
 * onScrollChanged after a rest sets isScrolling, reports the start and posts stopCheck. Later
 * changes only refresh lastScrollTime. Nothing is tracked while no listener is set.
 */
package com.solsarex.saas.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

/** A NestedScrollView that reports scroll positions and when a scroll starts and stops. */
public class CustomScrollView extends NestedScrollView {
    private static final long STOP_DELAY = 100;
    private AddScrollChangeListener listener;
    private boolean isScrolling;
    private long lastScrollTime;
    /**
     * Checks every 100 ms and ends the scroll once 100 ms pass with no change. With changes at 0,
     * 50 and 120 ms, it checks at 100 and 200 ms and reports the end at 300 ms.
     */
    private final Runnable stopCheck = new Runnable() {
        @Override
        public void run() {
            if (System.currentTimeMillis() - lastScrollTime >= STOP_DELAY) {
                isScrolling = false;
                if (listener != null) {
                    listener.onScrollEnd();
                }
            } else {
                postDelayed(this, STOP_DELAY);
            }
        }
    };

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addScrollChangeListener(AddScrollChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener == null) {
            return;
        }
        lastScrollTime = System.currentTimeMillis();
        if (!isScrolling) {
            isScrolling = true;
            listener.onScrollStart();
            postDelayed(stopCheck, STOP_DELAY);
        }
        listener.onScrollListener(l, t, oldl, oldt);
    }

    public interface AddScrollChangeListener {
        void onScrollListener(int l, int t, int oldl, int oldt);

        void onScrollStart();

        void onScrollEnd();
    }
}
