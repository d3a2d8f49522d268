/*
 * Passes dp conversion on to DensityUtil, and hides the keyboard through the window token of the
 * activity's focused view.
 */
package com.solsarex.saas.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * dp to pixels, and hiding the soft keyboard of a screen.
 */
public class DisplayUtil {

    private DisplayUtil() {
    }

    public static int dip2px(Context context, float dpValue) {
        return DensityUtil.dip2px(context, dpValue);
    }

    public static int dip2px(Context context, int dpValue) {
        return DensityUtil.dip2px(context, (float) dpValue);
    }

    public static void hideSoftKeyboard(Activity activity) {
        // A null activity is ignored, so there is nothing to hide.
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        // With no focused view, the decor view lends its window token, since hiding needs a token
        // of the activity's window.
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // No input method service means there is no keyboard to hide.
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
