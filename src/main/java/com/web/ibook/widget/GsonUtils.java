/*
 * Converts objects to JSON strings and back into a given class, using one shared Gson instance.
 */
package com.web.ibook.widget;

import com.google.gson.Gson;

/**
 *
 * 使用Gson进行json转换
 */
public class GsonUtils {
    private static final Gson gson = new Gson();

    public static String toJson(Object src) {
        return gson.toJson(src);
    }

    public static <T> T fromJson(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }
}
