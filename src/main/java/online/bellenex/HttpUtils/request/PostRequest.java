/*
 * Sends POST through the body-request base, fixing only the method name.
 */
package online.bellenex.HttpUtils.request;

/**
 * POST 请求
 */
public class PostRequest extends BaseBodyRequest<PostRequest> {

    public PostRequest(String url) {
        super(url, "POST");
    }
}
