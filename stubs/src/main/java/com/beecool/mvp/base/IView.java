// Stand-in for the com.beecool.mvp MVP/DI framework (not served): written from the app's callers.
package com.beecool.mvp.base;

import android.content.Intent;

/**
 * 视图层：presenter 通过它显示提示与加载状态、跳转页面和关闭页面。
 */
public interface IView {

    default void showLoading() {
    }

    default void dismissLoading() {
    }

    /**
     * presenter 请求结束时调用，交给视图的 dismissLoading。
     */
    default void hideLoading() {
        dismissLoading();
    }

    default void showToast(String message) {
    }

    default void launchActivity(Intent intent) {
    }

    default void close() {
    }
}
