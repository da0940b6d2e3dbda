// Stand-in for the com.beecool.mvp MVP/DI framework (not served): written from the app's callers.
package com.beecool.mvp.base;

/**
 * Presenter 基类：持有 model 与 view，构造完成时调用 onStart，销毁时释放二者。
 */
public class BasePresenter<M extends IModel, V extends IView> implements IPresenter {
    protected M model;
    protected V view;

    public BasePresenter(M model, V view) {
        this.model = model;
        this.view = view;
        onStart();
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onDestroy() {
        if (model != null) {
            model.onDestroy();
        }
        this.model = null;
        this.view = null;
    }
}
