/*
 * HEAD request whose parameters are appended to the URL as a query string.
 */
package online.bellenex.HttpUtils.request;

/**
 * HEAD 请求
 */
public class HeadRequest extends BaseNoBodyRequest<HeadRequest> {

    public HeadRequest(String url) {
        super(url, "HEAD");
    }
}
