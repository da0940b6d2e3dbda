package com.norbetro.ydbleapi.httpclient;

/**
 * 服务器请求的回调接口
 */
public interface HttpInterface {

    interface GeneralCallback {
        /** ErrNo 为 0，参数个数与类型由各请求决定 */
        void onSuccess(Object... args);

        /** ErrNo 非 0 或网络错误 */
        void onError(int errorCode, String errorMessage);

        /** 服务器返回的错误，只带消息 */
        void onWrong(String errorMessage);
    }
}
