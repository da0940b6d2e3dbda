/*
 * Base for per-request callbacks, with empty defaults for every hook except onSuccess. The default
 * parse casts the body string to T, so it fits only callbacks whose T is String.
 */
package online.bellenex.HttpUtils.callback;

import okhttp3.Call;
import okhttp3.Response;

import online.bellenex.HttpUtils.request.BaseRequest;

/**
 * 请求回调，所有方法都在主线程调用（parseNetworkResponse 除外，它在网络线程把响应转成 T）。
 * 默认把响应体作为字符串交给 onSuccess
 */
public abstract class HttpCallback<T> {

    /** 请求发出之前 */
    public void onBefore(BaseRequest request) {
    }

    /** 在网络线程调用 */
    @SuppressWarnings("unchecked")
    public T parseNetworkResponse(Response response) throws Exception {
        // string() reads the whole body and closes it, so the body cannot be read again
        // afterwards.
        return (T) response.body().string();
    }

    public abstract void onSuccess(T t, Call call, Response response);

    /** 网络错误、非 2xx 响应或解析失败；call、response 可能为 null */
    public void onError(Call call, Response response, Exception e) {
    }

    /** 下载进度：已下载字节、总字节、进度 0~1、速度（字节/秒） */
    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
    }
}
