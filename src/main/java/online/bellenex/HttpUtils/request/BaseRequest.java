/*
 * Holds a request's URL, method, tag, headers and parameters, which are set through chained
 * setters that return the subclass type. execute calls onBefore first. generateRequest then merges
 * OkHttpUtils' global headers and parameters with this request's own and asks the subclass for the
 * URL and body. The call is enqueued on the client from OkHttpUtils. Results arrive on OkHttp's
 * thread, the callback parses them there, and they are posted through OkHttpUtils' handler as
 * onSuccess or onError, with cancellation checked before posting.
 */
package online.bellenex.HttpUtils.request;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import online.bellenex.HttpUtils.callback.HttpCallback;
import online.bellenex.HttpUtils.model.HttpHeaders;
import online.bellenex.HttpUtils.model.HttpParams;
import online.bellenex.OkHttpUtils;

/**
 * 所有请求的基类：保存地址、tag、请求头和参数，合并 OkHttpUtils 的全局头和参数后异步执行，
 * 回调都在主线程上分发
 */
@SuppressWarnings("unchecked")
public abstract class BaseRequest<R extends BaseRequest> {
    protected final String url;
    protected final String method;
    protected Object tag;
    /**
     * These hold only this request's own values. Global values are merged into fresh copies each
     * time a request is generated, so these fields stay untouched.
     */
    protected final HttpHeaders headers = new HttpHeaders();
    protected final HttpParams params = new HttpParams();

    public BaseRequest(String url, String method) {
        this.url = url;
        this.method = method;
    }

    /** 同一个 tag 的请求可以用 OkHttpUtils.cancelTag 一起取消 */
    public R tag(Object tag) {
        this.tag = tag;
        // The unchecked cast lets chained calls keep the concrete subclass type, so a GetRequest
        // stays a GetRequest.
        return (R) this;
    }

    public R headers(HttpHeaders headers) {
        this.headers.put(headers);
        return (R) this;
    }

    public R params(String key, String value) {
        params.put(key, value);
        return (R) this;
    }

    /** allParams 为全局参数加本请求的参数；没有请求体时返回 null */
    protected abstract RequestBody generateRequestBody(HttpParams allParams);

    /** 不带请求体的请求把参数拼在地址后面 */
    protected String generateUrl(HttpParams allParams) {
        return url;
    }

    public Request generateRequest() {
        OkHttpUtils okHttpUtils = OkHttpUtils.getInstance();
        // Global values are put first and this request's values second, into new objects, so each
        // call rebuilds from the current global state.
        HttpHeaders allHeaders = new HttpHeaders();
        allHeaders.put(okHttpUtils.getHeaders());
        allHeaders.put(headers);
        HttpParams allParams = new HttpParams();
        allParams.put(okHttpUtils.getParams());
        allParams.put(params);

        Request.Builder builder = new Request.Builder();
        // builder.header replaces any earlier header with the same name, so each key yields a
        // single header line.
        for (Map.Entry<String, String> header : allHeaders.headersMap.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        // method() makes OkHttp check the body against the method. For example, a POST with a null
        // body throws here, and execute reports that as onError.
        return builder.url(generateUrl(allParams))
                .method(method, generateRequestBody(allParams))
                .tag(tag)
                .build();
    }

    /**
     * 异步执行。onBefore 在发出请求前调用；之后 onSuccess 或 onError 之一在主线程调用一次，
     * 已取消的请求不再回调
     */
    public <T> void execute(final HttpCallback<T> callback) {
        final Handler handler = OkHttpUtils.getInstance().getHandler();
        // On the main thread onBefore runs at once. Elsewhere it is posted, so it still comes
        // before the callbacks posted later to the same handler.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callback.onBefore(this);
        } else {
            handler.post(() -> callback.onBefore(this));
        }
        final Request request;
        try {
            // Building can throw, for example on a malformed URL. In that case onError gets a null
            // call and a null response, and nothing is sent.
            request = generateRequest();
        } catch (final Exception e) {
            // 地址等不合法：请求发不出去
            handler.post(() -> callback.onError(null, null, e));
            return;
        }
        OkHttpUtils.getInstance().buildClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                // Cancelled calls also fail with an IOException. They are dropped so that no
                // callback follows a cancel.
                if (call.isCanceled()) return;
                handler.post(() -> callback.onError(call, null, e));
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                // Non-2xx codes skip parsing. The response is closed and an exception naming the
                // code and URL, such as "HTTP 404 <url>", goes to onError.
                if (!response.isSuccessful()) {
                    response.close();
                    final Exception e = new IllegalStateException("HTTP " + response.code() + " " + request.url());
                    handler.post(() -> callback.onError(call, response, e));
                    return;
                }
                try {
                    // Parsing runs on OkHttp's thread and must read the body here, because the
                    // response is closed before it reaches onSuccess or onError.
                    final T result = callback.parseNetworkResponse(response);
                    response.close();
                    // Cancellation is checked again after parsing, because a cancel can happen
                    // while the body is being read.
                    if (call.isCanceled()) return;
                    handler.post(() -> callback.onSuccess(result, call, response));
                } catch (final Exception e) {
                    // A parse exception still closes the response, then goes to onError together
                    // with that response.
                    response.close();
                    if (call.isCanceled()) return;
                    handler.post(() -> callback.onError(call, response, e));
                }
            }
        });
    }
}
