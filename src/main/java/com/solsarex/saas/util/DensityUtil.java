/*
 * Converts dp to pixels with the display density, and reads the screen size from the display
 * metrics of the application context.
 */
package com.solsarex.saas.util;

import android.content.Context;
import android.util.DisplayMetrics;

import com.dralelin.cancertool.Util.AppUtils;

/**
 * dp to pixels and the screen size in pixels.
 */
public class DensityUtil {

    private DensityUtil() {
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive values, so 10 dp
        // at density 2.75 gives 27.5 + 0.5, which is 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int dip2px(Context context, int dpValue) {
        return dip2px(context, (float) dpValue);
    }

    /**
     * Screen width in pixels.
     */
    public static int getWidth() {
        return metrics().widthPixels;
    }

    /**
     * Screen height in pixels.
     */
    public static int getHeight() {
        return metrics().heightPixels;
    }

    /**
     * Reads through the context that AppUtils holds, so the size getters need no Context argument.
     */
    private static DisplayMetrics metrics() {
        return AppUtils.getContext().getResources().getDisplayMetrics();
    }
}
