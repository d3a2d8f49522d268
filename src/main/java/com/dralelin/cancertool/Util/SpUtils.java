/*
 * Wraps one SharedPreferences instance behind static typed getters and setters. Each getter falls
 * back to its default when the key is missing or holds another type. Every write goes through
 * commit, so it is on disk when put returns. If init was never called, the first access
 * initialises from AppUtils' context, so one of the two inits must have run. Values of other types
 * go through put(key, Object), which sends basic types to their typed setters and stores the rest
 * as JSON that get reads back.
 */
package com.dralelin.cancertool.Util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 工具类。
 * The application calls init(context) once at start; every value then lives in one preferences
 * file named after the package. Objects other than the basic types are stored as JSON text.
 */
@SuppressLint("ApplySharedPref")
public class SpUtils {

    private static Context appContext;
    private static SharedPreferences sharedPreferences;

    private SpUtils() {
    }

    /**
     * 初始化，由Application调用
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sharedPreferences = appContext.getSharedPreferences(appContext.getPackageName(), Context.MODE_PRIVATE);
    }

    public static SharedPreferences getSharedPreferences() {
        if (sharedPreferences == null) {
            // When neither SpUtils nor AppUtils has been initialised, getContext throws
            // IllegalStateException here.
            init(AppUtils.getContext());
        }
        return sharedPreferences;
    }

    // region String
    public static String getString(String key) {
        return getString(key, "");
    }

    public static String getString(String key, String defValue) {
        try {
            return getSharedPreferences().getString(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public static void put(String key, String value) {
        // A null value removes the key.
        getSharedPreferences().edit().putString(key, value).commit();
    }
    // endregion

    // region int
    public static int getInt(String key) {
        return getInt(key, 0);
    }

    public static int getInt(String key, int defValue) {
        try {
            return getSharedPreferences().getInt(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public static void put(String key, Integer value) {
        // A null Integer is stored as 0 instead of removing the key, unlike the String and Object
        // setters; the Long and Float setters do the same with 0.
        getSharedPreferences().edit().putInt(key, value == null ? 0 : value).commit();
    }
    // endregion

    // region long
    public static long getLong(String key) {
        return getLong(key, 0L);
    }

    public static long getLong(String key, long defValue) {
        try {
            return getSharedPreferences().getLong(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public static void put(String key, Long value) {
        getSharedPreferences().edit().putLong(key, value == null ? 0L : value).commit();
    }
    // endregion

    // region float
    public static float getFloat(String key) {
        return getFloat(key, 0f);
    }

    public static float getFloat(String key, float defValue) {
        try {
            return getSharedPreferences().getFloat(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public static void put(String key, Float value) {
        getSharedPreferences().edit().putFloat(key, value == null ? 0f : value).commit();
    }
    // endregion

    // region boolean
    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        try {
            return getSharedPreferences().getBoolean(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public static void put(String key, Boolean value) {
        // A null Boolean is stored as false.
        getSharedPreferences().edit().putBoolean(key, value != null && value).commit();
    }
    // endregion

    // region Object (JSON)

    /**
     * Stores any other value as JSON text; null removes the key.
     */
    public static void put(String key, Object value) {
        // This overload runs only when the argument's static type is Object or another unmatched
        // type. A value typed as String or Integer at the call site goes straight to its own
        // setter.
        if (value == null) {
            remove(key);
        } else if (value instanceof String) {
            put(key, (String) value);
        } else if (value instanceof Integer) {
            put(key, (Integer) value);
        } else if (value instanceof Boolean) {
            put(key, (Boolean) value);
        } else if (value instanceof Long) {
            put(key, (Long) value);
        } else if (value instanceof Float) {
            put(key, (Float) value);
        } else {
            // Stored as a String, so getString(key) returns the raw JSON text and get(key, clazz)
            // parses it back.
            put(key, JsonUtils.toJson(value));
        }
    }

    /**
     * Reads a value stored by put(key, Object); null when absent or unreadable.
     */
    public static <T> T get(String key, Class<T> clazz) {
        // The null default makes an absent key give null. Text that is not JSON of clazz also
        // gives null, because JsonUtils.parse catches the failure.
        return JsonUtils.parse(getString(key, null), clazz);
    }
    // endregion

    public static boolean contains(String key) {
        return getSharedPreferences().contains(key);
    }

    public static void remove(String key) {
        getSharedPreferences().edit().remove(key).commit();
    }

    public static void clear() {
        // This also removes the fallback device id kept by AppUtils, so a new one is generated
        // next time the Android ID is unavailable.
        getSharedPreferences().edit().clear().commit();
    }
}
