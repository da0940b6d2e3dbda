/*
 * Holds one eagerly created instance and forwards request cancellation by tag to the OkHttpUtils
 * singleton.
 */
package online.bellenex;

/**
 * 网络请求管理
 */
public class HttpManager {
    private static final HttpManager instance = new HttpManager();

    public static HttpManager getInstance() {
        return instance;
    }

    /** 取消 tag 相同的请求，同 OkHttpUtils.cancelTag */
    public void cancelTag(Object tag) {
        OkHttpUtils.getInstance().cancelTag(tag);
    }
}
