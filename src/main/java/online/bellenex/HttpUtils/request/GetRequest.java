/*
 * GET request whose parameters are appended to the URL as a query string.
 */
package online.bellenex.HttpUtils.request;

/**
 * GET 请求
 */
public class GetRequest extends BaseNoBodyRequest<GetRequest> {

    public GetRequest(String url) {
        super(url, "GET");
    }
}
