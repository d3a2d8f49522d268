/*
 * Holds the application context for the other utilities and derives app facts from it: the version
 * name, the debug flag and a device id. init must run before getContext, and every method that
 * goes through getContext depends on it. getDeviceId prefers the system Android ID. When that is
 * unavailable, it falls back to an id kept in SpUtils, so it also relies on SpUtils being usable.
 */
package com.dralelin.cancertool.Util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 应用信息工具类。The application calls init(context) once at start; the other utilities of this
 * package take the application context from here.
 */
public class AppUtils {

    /**
     * 接口版本号，随请求头"Version"发送
     */
    public static final String VERSION = "1.0.0";

    private static final String SP_DEVICE_ID = "sp_device_id";

    @SuppressLint("StaticFieldLeak")
    private static Context appContext;

    private AppUtils() {
    }

    public static void init(Context context) {
        // Only the application context is kept, so an Activity passed in is not held by this
        // static field after it is destroyed.
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        if (appContext == null) {
            // The failure is explicit here, instead of surfacing later as a NullPointerException
            // in a caller such as ToastUtils or SpUtils.
            throw new IllegalStateException("AppUtils.init(context) has not been called");
        }
        return appContext;
    }

    /**
     * 应用版本名，取不到时为VERSION
     */
    public static String getVersionName() {
        return getAppVersionName();
    }

    public static String getAppVersionName() {
        try {
            Context context = getContext();
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (!TextUtils.isEmpty(info.versionName)) {
                return info.versionName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached both when the package lookup throws and when the version name is empty, so
        // callers never receive null.
        return VERSION;
    }

    public static boolean isAppDebug() {
        try {
            // Also returns false before init, because getContext's IllegalStateException is caught
            // below.
            return (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 设备标识：Android ID；取不到时生成一个UUID并保存，以后一直使用它
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        String id = null;
        try {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        id = SpUtils.getString(SP_DEVICE_ID);
        if (TextUtils.isEmpty(id)) {
            // Produces 32 hex characters, the UUID without its four dashes. It is stored so later
            // calls return the same value until the preferences are cleared.
            id = UUID.randomUUID().toString().replace("-", "");
            SpUtils.put(SP_DEVICE_ID, id);
        }
        return id;
    }
}
