/*
 * Keeps headers in insertion order; null keys or values are silently skipped. Merging copies
 * another instance's entries over same-named ones, which keep their first position.
 */
package online.bellenex.HttpUtils.model;

import java.util.LinkedHashMap;

/**
 * 请求头，后放入的同名头覆盖前面的
 */
public class HttpHeaders {
    public final LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();

    public HttpHeaders() {
    }

    public HttpHeaders(String key, String value) {
        put(key, value);
    }

    public void put(String key, String value) {
        if (key != null && value != null) headersMap.put(key, value);
    }

    public void put(HttpHeaders headers) {
        if (headers != null) headersMap.putAll(headers.headersMap);
    }
}
