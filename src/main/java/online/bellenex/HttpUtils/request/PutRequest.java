/*
 * Sends PUT through the body-request base, fixing only the method name.
 */
package online.bellenex.HttpUtils.request;

/**
 * PUT 请求
 */
public class PutRequest extends BaseBodyRequest<PutRequest> {

    public PutRequest(String url) {
        super(url, "PUT");
    }
}
