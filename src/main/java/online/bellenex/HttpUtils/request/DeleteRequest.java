/*
 * Sends DELETE through the body-request base, fixing only the method name.
 */
package online.bellenex.HttpUtils.request;

/**
 * DELETE 请求
 */
public class DeleteRequest extends BaseBodyRequest<DeleteRequest> {

    public DeleteRequest(String url) {
        super(url, "DELETE");
    }
}
