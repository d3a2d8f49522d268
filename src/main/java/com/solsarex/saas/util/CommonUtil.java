package com.solsarex.saas.util;

import android.content.Context;
import android.view.View;

import com.dralelin.cancertool.Util.SoftKeyboardUtils;

/**
 * Small view helpers.
 */
public class CommonUtil {

    private CommonUtil() {
    }

    /**
     * Shows the system keyboard for the view, which must already have focus.
     */
    public static void showSoftInput(Context context, View view) {
        SoftKeyboardUtils.showSystemKeyBoard(context, view);
    }
}
