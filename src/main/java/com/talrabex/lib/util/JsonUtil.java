/*
 * Converts objects to and from JSON with one shared Gson instance; empty input and parse failures
 * become null.
 */
package com.talrabex.lib.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * JSON 转换工具（Gson）
 */
public class JsonUtil {

    /**
     * Gson instances are thread-safe, so one instance serves all callers.
     */
    private static final Gson GSON = new Gson();

    private JsonUtil() {
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /**
     * 解析失败或内容为空时返回 null
     */
    public static <T> T parseObject(String json, Class<T> clazz) {
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (JsonParseException e) {
            StatLog.d("JsonUtil", "parseObject error: " + e.getMessage());
            return null;
        }
    }
}
