/*
 * Redeclares parseNetworkResponse abstract, so subclasses must parse themselves instead of
 * inheriting the string default.
 */
package online.bellenex.HttpUtils.callback;

import okhttp3.Response;

/**
 * 由子类把响应转成 T 的回调
 */
public abstract class BaseCallback<T> extends HttpCallback<T> {

    @Override
    public abstract T parseNetworkResponse(Response response) throws Exception;
}
