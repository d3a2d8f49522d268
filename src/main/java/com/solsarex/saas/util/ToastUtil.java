package com.solsarex.saas.util;

import com.dralelin.cancertool.Util.AppUtils;
import com.dralelin.cancertool.Util.ToastUtils;

/**
 * Short toast from any thread; an empty message shows nothing.
 */
public class ToastUtil {

    private ToastUtil() {
    }

    public static void show(CharSequence msg) {
        ToastUtils.show(msg);
    }

    public static void show(int resId) {
        ToastUtils.show(AppUtils.getContext().getString(resId));
    }
}
