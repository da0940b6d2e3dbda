/*
 * Base for requests without a body. It returns no request body and instead appends the merged
 * global and per-request parameters to the URL as query parameters. BaseRequest.generateRequest
 * then uses that URL to build the OkHttp request.
 */
package online.bellenex.HttpUtils.request;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.RequestBody;

import online.bellenex.HttpUtils.model.HttpParams;

/**
 * 不带请求体的请求：参数作为查询串拼在地址后面
 */
public abstract class BaseNoBodyRequest<R extends BaseNoBodyRequest> extends BaseRequest<R> {

    public BaseNoBodyRequest(String url, String method) {
        super(url, method);
    }

    @Override
    protected RequestBody generateRequestBody(HttpParams allParams) {
        // Null is needed here because OkHttp rejects a body for GET and HEAD.
        return null;
    }

    @Override
    protected String generateUrl(HttpParams allParams) {
        if (allParams.urlParamsMap.isEmpty()) return url;
        // HttpUrl.get parses the URL and throws on a malformed one. addQueryParameter encodes each
        // pair and appends it after any existing query string.
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> param : allParams.urlParamsMap.entrySet()) {
            builder.addQueryParameter(param.getKey(), param.getValue());
        }
        return builder.build().toString();
    }
}
