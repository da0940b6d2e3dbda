// Stand-in for the com.beecool.mvp MVP/DI framework (not served): written from the app's callers.
package com.beecool.mvp.base;

import android.content.Intent;

/**
 * 视图层：presenter 通过它结束加载状态；页面跳转与关闭由视图实现。
 */
public interface IView {

    void dismissLoading();

    /**
     * presenter 请求结束时调用，交给视图的 dismissLoading。
     */
    default void hideLoading() {
        dismissLoading();
    }

    void launchActivity(Intent intent);

    void close();
}
