/*
 * Wraps Gson for converting single objects and JSON arrays to and from Java types. Parse failures
 * are printed and turned into a null return, so callers must handle null as "could not parse".
 */
package com.web.ibook.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class JsonUtils {

    /**
     * A new Gson is built on each call. Any exception during parsing yields null.
     */
    public static <T> T fromJson2(String json, Class<T> classOfT) {
        Gson gson = new Gson();
        // 解析JSON字符串
        try {
            return gson.fromJson(json, classOfT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Null or empty input returns null, not an empty list, while "[]" returns an empty list. A
     * top-level value that is not an array makes getAsJsonArray throw IllegalStateException, which
     * is caught and gives null.
     */
    public static <T> List<T> listFromJson(String json, Class<T> classOfT) {
        try {
            List<T> list = new ArrayList<>();
            if (json == null || json.length() <= 0) {
                return null;
            }
            for (JsonElement element : new JsonParser().parse(json).getAsJsonArray()) {
                T t = new Gson().fromJson(element, classOfT);
                list.add(t);
            }
            return list;
        } catch (com.google.gson.JsonParseException | IllegalStateException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * For a null argument Gson produces the string "null".
     */
    public static String toJson2(Object src) {
        Gson gson = new Gson();
        // 将java对象转换成JSON字符串
        String json = gson.toJson(src);
        return json;
    }

}
