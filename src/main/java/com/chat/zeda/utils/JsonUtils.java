/*
 * Wraps one shared Gson instance; the three fromJson variants all go through fromJson2, and toJson
 * and toJson2 do the same.
 */
package com.chat.zeda.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Gson helpers; a text that does not parse gives null instead of an exception.
 */
public class JsonUtils {
    private static final Gson gson = new Gson();

    public static <T> T fromJson(String json, Class<T> type) {
        return fromJson2(json, type);
    }

    public static <T> T fromJson2(String json, Type type) {
        try {
            // Gson gives null for null or empty text; malformed text throws a RuntimeException,
            // which is logged and turned into null.
            return gson.fromJson(json, type);
        } catch (RuntimeException e) {
            LogUtils.logDebug("JsonUtils", e.getMessage());
            return null;
        }
    }

    public static <T> T fromJson3(String json, Class<T> type) {
        return fromJson2(json, type);
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    public static String toJson2(Object object) {
        return gson.toJson(object);
    }
}
