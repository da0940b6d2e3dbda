// Stand-in for RxErrorHandler (me.jessyan.rxerrorhandler, not served): written from the app's callers.
package me.jessyan.rxerrorhandler.handler.listener;

import android.content.Context;

/**
 * Rx 请求出错时由 RxErrorHandler 调用。
 */
public interface ResponseErrorListener {

    void handleResponseError(Context context, Throwable t);

    /** 不处理任何错误 */
    ResponseErrorListener EMPTY = (context, t) -> {
    };
}
