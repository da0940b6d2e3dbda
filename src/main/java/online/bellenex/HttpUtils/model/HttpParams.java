/*
 * Keeps text and file parameters in two separate insertion-ordered maps, so one key can exist in
 * both. Null keys or values are silently ignored. Merging copies both maps, replacing same-named
 * entries while keeping their original positions.
 */
package online.bellenex.HttpUtils.model;

import java.io.File;
import java.util.LinkedHashMap;

/**
 * 请求参数：普通参数和文件参数，同名参数后放入的覆盖前面的
 */
public class HttpParams {
    public final LinkedHashMap<String, String> urlParamsMap = new LinkedHashMap<>();
    public final LinkedHashMap<String, File> fileParamsMap = new LinkedHashMap<>();

    public void put(String key, String value) {
        if (key != null && value != null) urlParamsMap.put(key, value);
    }

    public void put(String key, File file) {
        if (key != null && file != null) fileParamsMap.put(key, file);
    }

    public void put(HttpParams params) {
        if (params == null) return;
        urlParamsMap.putAll(params.urlParamsMap);
        fileParamsMap.putAll(params.fileParamsMap);
    }
}
