/*
 * Static wrapper over one cached SharedPreferences instance, opened lazily under the package name
 * or replaced by init with another name. Typed getters return a default for missing keys, typed
 * puts swap null for a zero value and commit synchronously, and any other object is stored as a
 * JSON string through JsonUtils. All callers share the cached instance, so after init every read
 * and write goes to the file named there.
 */
package com.solsarex.saas.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.solsarex.saas.ZhiApplication;
import com.dralelin.cancertool.Util.JsonUtils;

import java.util.List;

/**
 * SharedPreferences 工具类
 */
@SuppressLint("ApplySharedPref")
public class SpUtils {
    /**
     * Evaluated once when the class is first loaded, using the application instance's context.
     */
    private static final String NAME = getContext().getPackageName();

    /**
     * Null until the first getSharedPreferences or init call; shared by every method.
     */
    private static SharedPreferences sharedPreferences;

    private SpUtils() { }

    private static Context getContext() {
        return ZhiApplication.getInstance().getBaseContext();
    }

    /**
     * 返回SharedPreference
     */
    public static SharedPreferences getSharedPreferences() {
        // Opened on first use and reused afterwards unless init replaces it.
        if (sharedPreferences == null) {
            sharedPreferences = getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
        }
        return sharedPreferences;
    }

    /**
     * 根据传入的name创建SharedPreference
     */
    public static void init(String name) {
        // Replaces the cached instance for all later calls; the package-named file is used again
        // only through another init.
        sharedPreferences = getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    // region boolean
    public static boolean getBoolean(String name) {
        return getBoolean(name, false);
    }

    public static boolean getBoolean(String name, boolean value) {
        return getSharedPreferences().getBoolean(name, value);
    }

    public static void put(String name, Boolean value) {
        // A null Boolean is stored as false; commit writes to disk on the calling thread, and its
        // result is not checked.
        value = (value == null) ? false : value;
        getSharedPreferences().edit().putBoolean(name, value).commit();
    }
    // endregion

    // region int
    public static int getInt(String name) {
        return getInt(name, 0);
    }

    public static int getInt(String name, int value) {
        return getSharedPreferences().getInt(name, value);
    }

    public static void put(String name, Integer value) {
        value = (value == null) ? 0 : value;
        getSharedPreferences().edit().putInt(name, value).commit();
    }
    // endregion

    // region long
    public static long getLong(String name) {
        return getLong(name, 0);
    }

    public static long getLong(String name, long value) {
        return getSharedPreferences().getLong(name, value);
    }

    public static void put(String name, Long value) {
        value = (value == null) ? 0 : value;
        getSharedPreferences().edit().putLong(name, value).commit();
    }
    // endregion

    // region String
    public static String getString(String name) {
        // A missing key yields an empty string rather than null.
        return getString(name, "");
    }

    public static String getString(String name, String value) {
        return getSharedPreferences().getString(name, value);
    }

    /**
     * Unlike the other puts, null is passed through, and Android's editor treats a null string as
     * removing the key.
     */
    public static void put(String name, String value) {
        getSharedPreferences().edit().putString(name, value).commit();
    }
    // endregion

    // region Float
    public static float getFloat(String name) {
        return getFloat(name, 0);
    }

    public static float getFloat(String name, float value) {
        return getSharedPreferences().getFloat(name, value);
    }

    public static void put(String name, Float value) {
        value = (value == null) ? 0 : value;
        getSharedPreferences().edit().putFloat(name, value).commit();
    }
    // endregion

    public static void remove(String name) {
        getSharedPreferences().edit().remove(name).commit();
    }

    public static void clear() {
        getSharedPreferences().edit().clear().commit();
    }

    // region Object
    public static <T> T get(String name, Class<T> clazz) {
        return get(name, clazz, null);
    }

    public static <T> T get(String name, Class<T> clazz, T defaultValue) {
        // A missing key reads as an empty string before parsing; when the parse gives null,
        // defaultValue is returned.
        T t = JsonUtils.parse(getSharedPreferences().getString(name, ""), clazz);
        return (t == null) ? defaultValue : t;
    }

    public static <T> List<T> getList(String name, Class<T> clazz) {
        return getList(name, clazz, null);
    }

    public static <T> List<T> getList(String name, Class<T> clazz, List<T> defaultValue) {
        // Same as get but for a JSON array; a null parse result gives defaultValue.
        List<T> list = JsonUtils.parseList(getSharedPreferences().getString(name, ""), clazz);
        return (list == null) ? defaultValue : list;
    }

    /**
     * A Boolean, Integer, Long, Float or String argument picks its typed overload instead, so only
     * other objects are stored as JSON; reading a typed value through get fails, since getString
     * throws ClassCastException on a non-string entry.
     */
    public static <T> void put(String name, T value) {
        getSharedPreferences().edit().putString(name, JsonUtils.toJson(value)).commit();
    }
    // endregion

}
