/*
 * Turns the parameters given to generateRequestBody into a body, in priority order. A JSON string
 * set by upJson wins and every param is ignored. With no file params, the text params become a
 * URL-encoded form. Otherwise text and file params together become a multipart form.
 */
package online.bellenex.HttpUtils.request;

import java.io.File;
import java.net.URLConnection;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import online.bellenex.HttpUtils.model.HttpParams;

/**
 * 带请求体的请求：设置了 JSON 时发送 JSON；否则有文件参数时发送 multipart 表单，没有时发送普通表单
 */
@SuppressWarnings("unchecked")
public abstract class BaseBodyRequest<R extends BaseBodyRequest> extends BaseRequest<R> {
    public static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json;charset=utf-8");
    /**
     * Null until upJson is called; setting it back to null restores form encoding.
     */
    protected String json;

    public BaseBodyRequest(String url, String method) {
        super(url, method);
    }

    /** 以 application/json 发送这段文本 */
    public R upJson(String json) {
        this.json = json;
        return (R) this;
    }

    public R params(String key, File file) {
        // Goes into the file map, so a single file parameter switches the body to multipart unless
        // JSON is set.
        params.put(key, file);
        return (R) this;
    }

    @Override
    protected RequestBody generateRequestBody(HttpParams allParams) {
        if (json != null) {
            return RequestBody.create(MEDIA_TYPE_JSON, json);
        }
        if (allParams.fileParamsMap.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> param : allParams.urlParamsMap.entrySet()) {
                form.add(param.getKey(), param.getValue());
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // Text fields are added first in insertion order, then the file parts.
        for (Map.Entry<String, String> param : allParams.urlParamsMap.entrySet()) {
            multipart.addFormDataPart(param.getKey(), param.getValue());
        }
        for (Map.Entry<String, File> param : allParams.fileParamsMap.entrySet()) {
            File file = param.getValue();
            // The type is guessed from the file name via the JDK filename map, e.g. photo.jpg
            // gives image/jpeg; unknown names fall back to application/octet-stream.
            String type = URLConnection.getFileNameMap().getContentTypeFor(file.getName());
            MediaType mediaType = MediaType.parse(type == null ? "application/octet-stream" : type);
            multipart.addFormDataPart(param.getKey(), file.getName(), RequestBody.create(mediaType, file));
        }
        return multipart.build();
    }
}
