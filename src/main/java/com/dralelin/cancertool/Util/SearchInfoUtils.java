/*
 * Forwards keyboard show and hide requests to SoftKeyboardUtils. The Context parameters of the
 * view methods are ignored, and hideSoftInput(Context) acts only for an Activity.
 */
package com.dralelin.cancertool.Util;

import android.content.Context;
import android.view.View;

/**
 * 搜索输入框的软键盘工具
 */
public class SearchInfoUtils {

    private SearchInfoUtils() {
    }

    public static void showSystemKeyBoard(Context context, View view) {
        SoftKeyboardUtils.showSoftInput(view);
    }

    public static void hideSystemKeyBoard(Context context, View view) {
        SoftKeyboardUtils.hideSoftInput(view);
    }

    public static void hideSoftInput(Context context) {
        SoftKeyboardUtils.hideSoftInput(context);
    }
}
