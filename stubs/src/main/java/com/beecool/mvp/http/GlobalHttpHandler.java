// Stand-in for the com.beecool.mvp MVP/DI framework (not served): written from the app's callers.
package com.beecool.mvp.http;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 全局 HTTP 钩子：请求发出前与响应返回后各调用一次，可替换请求或响应。
 */
public interface GlobalHttpHandler {

    Request onHttpRequestBefore(Interceptor.Chain chain, Request request);

    /**
     * @param method 请求方法（GET、POST…）
     */
    Response onHttpResultResponse(String method, Interceptor.Chain chain, Response response);
}
