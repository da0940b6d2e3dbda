/*
 * Adapts OkHttp's CookieJar to a CookieStore. Cookies from each response go to the store, and each
 * outgoing request gets whatever the store returns for its URL. No filtering happens here.
 */
package online.bellenex.HttpUtils.cookie;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

import online.bellenex.HttpUtils.cookie.store.CookieStore;

/**
 * 把 OkHttp 的 Cookie 读写交给 CookieStore
 */
public class CookieManager implements CookieJar {
    private final CookieStore cookieStore;

    public CookieManager(CookieStore cookieStore) {
        this.cookieStore = cookieStore;
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        cookieStore.saveCookies(url, cookies);
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        return cookieStore.loadCookies(url);
    }
}
