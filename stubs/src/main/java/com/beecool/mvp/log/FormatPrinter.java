// Stand-in for the com.beecool.mvp MVP/DI framework (not served): written from the app's callers.
package com.beecool.mvp.log;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.Request;

/**
 * RequestInterceptor 用它输出请求与响应日志。
 */
public interface FormatPrinter {

    /** 请求体可读（文本、JSON、表单等）时调用 */
    void printRequest(Request request, String body);

    void printRequestWithoutBody(Request request);

    /**
     * 响应体可读时调用。
     *
     * @param tookMs      耗时（毫秒）
     * @param chunkedBody 响应体长度未知（分块传输）
     * @param headers     每行一个 "名字: 值"
     * @param bodySize    响应体长度（未知时为 "unknown-length"）
     * @param segmentSize 请求路径的段数
     */
    void printResponse(long tookMs, boolean chunkedBody, int statusCode, String protocol, MediaType contentType,
                       String content, List<String> headers, String bodySize, String segmentSize);

    /**
     * 响应体不可读或为空时调用。
     *
     * @param segmentList 请求路径的各段
     */
    void printResponseWithoutBody(long chainMs, boolean isSuccessful, int code, String headers,
                                  List<String> segmentList, String message, String responseUrl);
}
