/*
 * Sends lock-server requests through one shared AsyncHttpClient. Callers first get the
 * access_token parameter from getGeneralParam, which returns null when there is no context or
 * token, in which case no request should go out. get, post and put then rewrite the URL through
 * getAbsoluteUrl and send it asynchronously, with the results going to the supplied handler. The
 * host override is read from a system property on every request, so it can change at runtime.
 */
package com.norbetro.ydbleapi.httpclient;

import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.norbetro.ydbleapi.manager.YDBleManager;
import com.norbetro.ydbleapi.util.MyLogger;

import java.util.HashMap;

/**
 * 门锁服务器请求的客户端（android-async-http）。
 * <p>
 * 服务器地址可用系统属性 {@value #HOST_PROPERTY} 改指（如 "http://127.0.0.1:8080"），
 * 设置后 api 与 passport 两个域名的请求都发到该地址，路径不变。
 */
public class YDAsyncHttpClient {

    private static final String TAG = "YDAsyncHttpClient";

    public static final String HOST_PROPERTY = "evnotor.lock.host";

    private static final String API_HOST = "https://api.lockvendor.example";
    private static final String PASSPORT_HOST = "https://passport.lockvendor.example";

    /**
     * 15 000 ms, applied once in the static block to every request made by the shared client.
     */
    private static final int TIMEOUT = 15 * 1000;

    /**
     * One client for the whole process, so its timeout and connection state are shared by all
     * callers.
     */
    private static AsyncHttpClient sClient = new AsyncHttpClient();

    static {
        sClient.setTimeout(TIMEOUT);
    }

    private YDAsyncHttpClient() {
    }

    /**
     * 每个请求都要带的参数：用户的 access_token。
     * 没有 access_token（未调用 setAccessToken 或已删除）时返回 null，调用方不再发请求。
     *
     * @param context 上下文
     * @param path    接口路径，仅用于日志
     */
    public static HashMap<String, String> getGeneralParam(Context context, String path) {
        if (context == null) {
            return null;
        }
        // The token is read from the YDBleManager singleton at call time, so a token set later is
        // picked up by the next request.
        String accessToken = YDBleManager.getInstance().getAccessToken();
        if (TextUtils.isEmpty(accessToken)) {
            MyLogger.ddLog(TAG).e("no access token, request " + path + " not sent");
            return null;
        }
        // A new map on every call, so a caller can add its own parameters without affecting other
        // requests.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("access_token", accessToken);
        return param;
    }

    public static void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        sClient.get(getAbsoluteUrl(url), params, responseHandler);
    }

    public static void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        sClient.post(getAbsoluteUrl(url), params, responseHandler);
    }

    public static void put(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        sClient.put(getAbsoluteUrl(url), params, responseHandler);
    }

    private static String getAbsoluteUrl(String url) {
        // An unset or empty property, or a null URL, lets the URL through untouched.
        String host = System.getProperty(HOST_PROPERTY);
        if (TextUtils.isEmpty(host) || url == null) {
            return url;
        }
        // Only the host prefix is swapped. With the property set to H, API_HOST followed by /x
        // becomes H followed by /x. Other URLs, relative ones included, are returned as given.
        if (url.startsWith(API_HOST)) {
            return host + url.substring(API_HOST.length());
        }
        if (url.startsWith(PASSPORT_HOST)) {
            return host + url.substring(PASSPORT_HOST.length());
        }
        return url;
    }
}
