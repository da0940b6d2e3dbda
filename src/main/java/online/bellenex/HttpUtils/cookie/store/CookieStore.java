package online.bellenex.HttpUtils.cookie.store;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Cookie 存储接口
 */
public interface CookieStore {

    /** 保存服务端返回的 Cookie */
    void saveCookies(HttpUrl url, List<Cookie> cookies);

    /** 取出发往该地址的 Cookie */
    List<Cookie> loadCookies(HttpUrl url);
}
