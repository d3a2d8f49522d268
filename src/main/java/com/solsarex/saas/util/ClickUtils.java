package com.solsarex.saas.util;

import android.os.SystemClock;

/**
 * Guards against repeated taps: each check answers whether the previous accepted click came too
 * recently, and records the time when it did not.
 */
public class ClickUtils {

    private static final long DOUBLE_CLICK_INTERVAL = 800L;
    private static final long SHORT_CLICK_INTERVAL = 300L;

    private static long lastClickTime;
    private static int lastClickId;
    private static long lastShortClickTime;
    private static long lastLongClickTime;

    private ClickUtils() {
    }

    /**
     * True when a click guarded without an id came less than 800 ms ago. A click guarded by an id
     * (a keypad's done key) does not count, so a done key and the confirm it leads to both pass.
     */
    public static synchronized boolean isFastDoubleClick() {
        return isFastDoubleClick(-1);
    }

    /**
     * True when the same id (a view id or a key code) was clicked less than 800 ms ago.
     */
    public static synchronized boolean isFastDoubleClick(int id) {
        long now = SystemClock.elapsedRealtime();
        if (id == lastClickId && now - lastClickTime < DOUBLE_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        lastClickId = id;
        return false;
    }

    /**
     * As isFastDoubleClick(), with a 300 ms window.
     */
    public static synchronized boolean isFastDoubleShortClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastShortClickTime < SHORT_CLICK_INTERVAL) {
            return true;
        }
        lastShortClickTime = now;
        return false;
    }

    /**
     * True when this check passed less than interval ms ago (for messages that must not pile up).
     */
    public static synchronized boolean isFastLongClick(long interval) {
        long now = SystemClock.elapsedRealtime();
        if (lastLongClickTime != 0 && now - lastLongClickTime < interval) {
            return true;
        }
        lastLongClickTime = now;
        return false;
    }
}
