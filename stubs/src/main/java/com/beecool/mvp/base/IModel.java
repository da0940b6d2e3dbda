// Stand-in for the com.beecool.mvp MVP/DI framework (not served): written from the app's callers.
package com.beecool.mvp.base;

public interface IModel {

    /** presenter 销毁时调用，释放 model 持有的资源 */
    void onDestroy();
}
