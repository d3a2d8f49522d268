/*
 * Shows or hides the soft keyboard for a view, an activity or a context through
 * InputMethodManager. The Activity and Context variants end in hideSoftInput(View), which needs a
 * view that is attached to a window. Null inputs and missing services do nothing.
 */
package com.dralelin.cancertool.Util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘工具类
 */
public class SoftKeyboardUtils {

    private SoftKeyboardUtils() {
    }

    private static InputMethodManager imm(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * 让view获得焦点并弹出软键盘
     */
    public static void showSoftInput(View view) {
        if (view == null) {
            return;
        }
        // requestFocus fails on a view that cannot take focus, and the keyboard is only shown for
        // the focused view, so focusability is forced first.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        InputMethodManager imm = imm(view.getContext());
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void showSystemKeyBoard(Context context, View view) {
        showSoftInput(view);
    }

    /**
     * 收起view的软键盘
     */
    public static void hideSoftInput(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = imm(view.getContext());
        if (imm != null) {
            // hideSoftInputFromWindow needs a window token, which is null for a view not attached
            // to a window.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 收起页面的软键盘
     */
    public static void hideSoftInput(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            // When nothing has focus, the decor view still carries the window token, so the
            // keyboard can be hidden anyway.
            view = activity.getWindow().getDecorView();
        }
        hideSoftInput(view);
    }

    public static void hideSoftInput(Context context) {
        // Application and service contexts have no window, so nothing is hidden for them.
        if (context instanceof Activity) {
            hideSoftInput((Activity) context);
        }
    }

    public static void hideSystemKeyBoard(Context context, View view) {
        hideSoftInput(view);
    }
}
