// Stand-in for the com.beecool.mvp MVP/DI framework (not served): written from the app's callers.
package com.beecool.mvp.base;

public interface IPresenter {

    /** 构造时调用，做初始化（如注册监听） */
    void onStart();

    /** 视图销毁时调用 */
    void onDestroy();
}
