package com.solsarex.saas.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

/**
 * Things that differ by phone maker: Huawei (EMUI) phones update the app from their own app market
 * and take the launcher badge count through the launcher's provider.
 */
public class RomUtil {

    private RomUtil() {
    }

    /**
     * Whether the phone runs Huawei's EMUI (Huawei or Honor).
     */
    public static boolean isEmui() {
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        String brand = Build.BRAND == null ? "" : Build.BRAND.toLowerCase();
        return manufacturer.contains("huawei") || brand.contains("huawei") || brand.contains("honor");
    }

    /**
     * Opens this app's page in the phone's app market.
     */
    public static void jumpMarket(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (isEmui()) {
            intent.setPackage("com.huawei.appmarket");
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent.setPackage(null);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException ignored) {
                ToastUtil.show("未找到应用市场");
            }
        }
    }

    /**
     * Shows the unread count on the launcher icon (Huawei launchers); 0 clears it. Other
     * launchers are left alone.
     */
    public static void setBadge(Context context, int count) {
        if (context == null || !isEmui()) {
            return;
        }
        try {
            Bundle extra = new Bundle();
            extra.putString("package", context.getPackageName());
            extra.putString("class", launcherClass(context));
            extra.putInt("badgenumber", Math.max(count, 0));
            context.getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"),
                            "change_badge", null, extra);
        } catch (Exception ignored) {
            // The launcher has no badge provider.
        }
    }

    private static String launcherClass(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null || intent.getComponent() == null) {
            return "";
        }
        return intent.getComponent().getClassName();
    }
}
