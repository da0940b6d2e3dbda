/*
 * Returns the body typed as String, reading it fully once, which also closes it.
 */
package online.bellenex.HttpUtils.callback;

import okhttp3.Response;

/**
 * 响应体作为字符串返回
 */
public abstract class StringCallback extends BaseCallback<String> {

    @Override
    public String parseNetworkResponse(Response response) throws Exception {
        return response.body().string();
    }
}
