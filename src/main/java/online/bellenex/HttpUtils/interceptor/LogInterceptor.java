/*
 * Logs each request's method and URL, then the response code, URL and elapsed milliseconds,
 * through HttpLog under the given tag, optionally followed by the response body.
 */
package online.bellenex.HttpUtils.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import online.bellenex.HttpUtils.utils.HttpLog;

/**
 * 打印请求行、响应码、耗时（以及响应体）
 */
public class LogInterceptor implements Interceptor {
    private final String tag;
    private final boolean showResponse;

    public LogInterceptor(String tag, boolean showResponse) {
        this.tag = tag;
        this.showResponse = showResponse;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpLog.d(tag, "--> " + request.method() + " " + request.url());
        long start = System.nanoTime();
        Response response = chain.proceed(request);
        // Timed around chain.proceed, so the figure covers everything downstream of this
        // interceptor, including the network; dividing nanoseconds by 1,000,000 gives
        // milliseconds.
        long tookMs = (System.nanoTime() - start) / 1000000;
        HttpLog.d(tag, "<-- " + response.code() + " " + request.url() + " (" + tookMs + "ms)");
        // At most 1 MiB is buffered for the log, so longer bodies appear cut off there while the
        // returned response stays complete.
        if (showResponse && response.body() != null) {
            // peekBody 不会消耗原响应体
            HttpLog.d(tag, response.peekBody(1024 * 1024).string());
        }
        return response;
    }
}
