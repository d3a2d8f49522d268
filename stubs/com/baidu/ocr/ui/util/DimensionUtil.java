/*
 * Stand-in for Baidu OCR's ocr-ui module (com.baidu.ocr.ui, not served by Maven): dp to pixels.
 */
package com.baidu.ocr.ui.util;

import android.content.res.Resources;

public class DimensionUtil {
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
