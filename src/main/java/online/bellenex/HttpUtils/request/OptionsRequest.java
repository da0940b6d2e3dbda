/*
 * OPTIONS request whose parameters are appended to the URL as a query string.
 */
package online.bellenex.HttpUtils.request;

/**
 * OPTIONS 请求
 */
public class OptionsRequest extends BaseNoBodyRequest<OptionsRequest> {

    public OptionsRequest(String url) {
        super(url, "OPTIONS");
    }
}
