/*
 * Small UI and data helpers: recognising store app ids, copying text to the clipboard with or
 * without a toast, and opening the dialer. It also exposes a shared static reference to the
 * current activity, which the code elsewhere keeps up to date. Each helper checks its own inputs
 * and does nothing, or returns false, when they are missing.
 */
package com.dralelin.cancertool.Util;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * 通用工具类
 */
public class CommonUtils {

    /**
     * 当前在前台的Activity（由Application在onResume/onDestroy时维护）
     */
    @SuppressLint("StaticFieldLeak")
    public static AppCompatActivity appCompatActivity;

    /**
     * 门店（线上店铺）应用的id
     */
    private static final Set<String> STORE_APP_IDS = new HashSet<>(Arrays.asList(
            "86", "87", "88", "89", "91", "96", "165", "166", "167", "168"));

    private CommonUtils() {
    }

    public static boolean isStoreApp(String appId) {
        // Surrounding spaces are ignored, so " 86 " matches. Null and ids outside the set give
        // false.
        return appId != null && STORE_APP_IDS.contains(appId.trim());
    }

    public static void setAlpha(View view, float alpha) {
        if (view != null) {
            view.setAlpha(alpha);
        }
    }

    /**
     * 复制文字到剪贴板并提示
     */
    public static void copyText(Context context, String text) {
        // The "copied" toast appears only when the clip was actually set, not when the context,
        // text or clipboard service is missing.
        if (copy(context, text)) {
            ToastUtils.showShort("复制成功");
        }
    }

    /**
     * 复制文字到剪贴板（不提示）
     */
    public static void copyToBoard(Context context, String text) {
        copy(context, text);
    }

    private static boolean copy(Context context, String text) {
        // An empty string is still copied; only null is refused.
        if (context == null || text == null) {
            return false;
        }
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null) {
            return false;
        }
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        return true;
    }

    /**
     * 打开拨号界面
     */
    public static void callPhone(Context context, String phone) {
        if (context == null || TextUtils.isEmpty(phone)) {
            return;
        }
        // ACTION_DIAL only fills in the number on the dialer screen and places no call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.trim()));
        if (!(context instanceof android.app.Activity)) {
            // Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK
            // makes Android throw, so the flag is added for application or service contexts.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
