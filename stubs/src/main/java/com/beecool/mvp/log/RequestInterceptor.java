// Stand-in for the com.beecool.mvp MVP/DI framework (not served): written from the app's callers.
package com.beecool.mvp.log;

import com.beecool.mvp.http.GlobalHttpHandler;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

/**
 * 按日志级别通过 FormatPrinter 输出请求与响应，并在响应返回后交给 GlobalHttpHandler。
 */
public class RequestInterceptor implements Interceptor {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    /** 只读取响应体的前 1 MB 用于日志 */
    private static final long MAX_LOG_BODY = 1024 * 1024;

    private final GlobalHttpHandler mHandler;
    private final FormatPrinter mPrinter;
    private final Level printLevel;

    public enum Level {
        /** 不打印 */
        NONE,
        /** 只打印请求 */
        REQUEST,
        /** 只打印响应 */
        RESPONSE,
        /** 请求与响应都打印 */
        ALL
    }

    @Inject
    public RequestInterceptor(GlobalHttpHandler handler, FormatPrinter printer, Level level) {
        this.mHandler = handler;
        this.mPrinter = printer;
        this.printLevel = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        boolean logRequest = printLevel == Level.ALL || printLevel == Level.REQUEST;
        if (logRequest) {
            RequestBody body = request.body();
            if (body != null && isParseable(body.contentType())) {
                Buffer buffer = new Buffer();
                body.writeTo(buffer);
                mPrinter.printRequest(request, buffer.readString(charsetOf(body.contentType())));
            } else {
                mPrinter.printRequestWithoutBody(request);
            }
        }

        boolean logResponse = printLevel == Level.ALL || printLevel == Level.RESPONSE;
        long t1 = logResponse ? System.nanoTime() : 0;
        Response originalResponse = chain.proceed(request);
        if (logResponse) {
            long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - t1);
            ResponseBody responseBody = originalResponse.body();
            List<String> segments = request.url().encodedPathSegments();
            if (responseBody != null && isParseable(responseBody.contentType())) {
                long contentLength = responseBody.contentLength();
                String content = originalResponse.peekBody(MAX_LOG_BODY).string();
                List<String> headerLines = new ArrayList<>();
                Headers headers = originalResponse.headers();
                for (int i = 0; i < headers.size(); i++) {
                    headerLines.add(headers.name(i) + ": " + headers.value(i));
                }
                mPrinter.printResponse(tookMs, contentLength == -1, originalResponse.code(),
                        originalResponse.protocol().toString(), responseBody.contentType(), content, headerLines,
                        contentLength == -1 ? "unknown-length" : contentLength + "-byte",
                        String.valueOf(segments.size()));
            } else {
                mPrinter.printResponseWithoutBody(tookMs, originalResponse.isSuccessful(), originalResponse.code(),
                        originalResponse.headers().toString(), segments, originalResponse.message(),
                        request.url().toString());
            }
        }

        if (mHandler != null) {
            return mHandler.onHttpResultResponse(request.method(), chain, originalResponse);
        }
        return originalResponse;
    }

    private static Charset charsetOf(MediaType contentType) {
        return contentType == null ? UTF8 : contentType.charset(UTF8);
    }

    /** 文本、JSON、XML、HTML、表单类的内容才打印 */
    private static boolean isParseable(MediaType mediaType) {
        if (mediaType == null) {
            return false;
        }
        String type = mediaType.toString().toLowerCase();
        return mediaType.type().equals("text") || type.contains("json") || type.contains("xml")
                || type.contains("html") || type.contains("x-www-form-urlencoded") || type.contains("plain");
    }
}
