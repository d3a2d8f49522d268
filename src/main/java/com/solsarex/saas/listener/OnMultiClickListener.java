/*
 * Drops a click that comes less than 500 ms after the last click that was handled.
 */
package com.solsarex.saas.listener;

import android.view.View;

/**
 * 防连点的点击监听：两次点击间隔不足MIN_CLICK_DELAY_TIME毫秒时，后一次不处理。
 */
public abstract class OnMultiClickListener implements View.OnClickListener {

    public static final long MIN_CLICK_DELAY_TIME = 500L;

    /**
     * Starts at 0, so the first click always passes; each listener instance keeps its own time.
     */
    private long lastClickTime;

    public abstract void onMultiClick(View v);

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = now;
            onMultiClick(v);
        }
    }
}
