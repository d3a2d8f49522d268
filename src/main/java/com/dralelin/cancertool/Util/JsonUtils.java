/*
 * Shares one Gson instance for serialising objects and for parsing JSON text into a class or a
 * list of a class. Both parse methods return null, instead of throwing, on empty input or any
 * parse error, and print the stack trace.
 */
package com.dralelin.cancertool.Util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;

/**
 * Gson 工具类
 */
public class JsonUtils {

    private static final Gson gson = new Gson();

    private JsonUtils() {
    }

    public static Gson getGson() {
        return gson;
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    /**
     * 解析对象；空串或格式错误时返回null
     */
    public static <T> T parse(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return gson.fromJson(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 解析数组；空串或格式错误时返回null
     */
    public static <T> ArrayList<T> parseList(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JsonElement element = JsonParser.parseString(json);
            // A JSON object or a primitive at the top level gives null rather than a one-item
            // list.
            if (!element.isJsonArray()) {
                return null;
            }
            JsonArray array = element.getAsJsonArray();
            ArrayList<T> list = new ArrayList<>(array.size());
            for (JsonElement item : array) {
                // Each element is converted separately with clazz. Parsing the whole array with
                // ArrayList.class would lose the element type, because generics are erased. An
                // empty array gives an empty list.
                list.add(gson.fromJson(item, clazz));
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
