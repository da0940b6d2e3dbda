/*
 * Serializes with one shared Gson instance and parses either a single object or a JSON array into
 * a typed list.
 */
package com.evnotor.home.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson 的 JSON 读写。
 */
public class JsonUtils {

    /**
     * Gson is thread-safe, so one static instance serves every call.
     */
    private static final Gson GSON = new Gson();

    private JsonUtils() {
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /**
     * 空文本或不要结果（clazz 为 null）时得到 null；格式错误时抛出 JsonSyntaxException。
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        return clazz == null ? null : GSON.fromJson(json, clazz);
    }

    /**
     * 把 JSON 数组逐个解析为 clazz；空文本或 null 得到 null。
     */
    public static <T> List<T> fromJsonList(String json, Class<T> clazz) {
        if (json == null || json.trim().isEmpty()) {
            return null;
        }
        // The text is parsed once into a tree and each element is converted separately, so no
        // generic type token for List<T> is needed.
        JsonElement root = new JsonParser().parse(json);
        if (!root.isJsonArray()) {
            // Valid JSON that is not an array, such as an object, also gives null.
            return null;
        }
        List<T> list = new ArrayList<>();
        for (JsonElement element : root.getAsJsonArray()) {
            list.add(GSON.fromJson(element, clazz));
        }
        return list;
    }
}
