/*
 * Drives the house search and review requests. Each load method subscribes to a Model Observable
 * on the IO scheduler, delivers on the main thread, binds to the view's lifecycle and hides the
 * loading indicator when the stream ends. Successful responses go to showSearchHouse or
 * showEvaluate. On an error or an empty result, ResultSubscriber's base handling runs first and
 * then the view resets its loading state.
 */
package com.evnotor.home.mvp.presenter;

import com.beecool.mvp.base.BasePresenter;
import com.beecool.mvp.utils.RxLifecycleUtils;
import com.evnotor.home.base.mvp.ResultSubscriber;
import com.evnotor.home.entity.NewBaseEntity;
import com.evnotor.home.entity.mine.EvaluateEntity;
import com.evnotor.home.entity.searchHouse.SearchHouseEntity;
import com.evnotor.home.mvp.contract.LookHouseRouteContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import javax.inject.Inject;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public class LookHouseRoutePresenter extends BasePresenter<LookHouseRouteContract.Model, LookHouseRouteContract.View2> {
    /**
     * Field-injected after construction and passed to each ResultSubscriber the load methods
     * create.
     */
    @Inject
    RxErrorHandler errorHandler;

    @Inject
    public LookHouseRoutePresenter(LookHouseRouteContract.Model model, LookHouseRouteContract.View2 view) {
        super(model, view);
    }

    public void loadSearchHouse(Map<String, Object> map) {

        // doFinally runs on completion, error or disposal, so hideSearchLoading is reached even
        // when the lifecycle binding cancels the request.
        model.getSearchHouse(map)

                .subscribeOn(Schedulers.io())

                .observeOn(AndroidSchedulers.mainThread())

                .compose(RxLifecycleUtils.bindToLifecycle(view))

                .doFinally(() -> hideSearchLoading())

                .subscribe(new ResultSubscriber<NewBaseEntity<SearchHouseEntity>>(errorHandler) {
                    @Override
                    public void onData(NewBaseEntity<SearchHouseEntity> entity) {
                        view.showSearchHouse(entity.data);
                    }

                    @Override
                    public void onError() {
                        // super.onError() runs before the reset so the base error handling still
                        // happens; the view is touched only when it is non-null.
                        super.onError();
                        if (view != null) {

                            view.resetLoadingState();
                        }
                    }

                    @Override
                    public void onEmpty() {
                        // An empty result is treated like an error as far as the view is
                        // concerned: its loading state is reset as well.
                        super.onEmpty();
                        if (view != null) {

                            view.resetLoadingState();
                        }
                    }

                });
    }

    /**
     * Called from doFinally through a lambda matching RxJava's Action, whose run method may throw,
     * hence the throws clause; it does nothing when view is null.
     */
    private void hideSearchLoading() throws Exception {
        if (view != null) {
            view.hideLoading();
        }
    }

    public void loadEvaluate(Map<String, Object> map) {

        // Same pipeline as loadSearchHouse, so a review reply, an error or an empty result affects
        // the view's loading state in the same way.
        model.getEvaluate(map)

                .subscribeOn(Schedulers.io())

                .observeOn(AndroidSchedulers.mainThread())

                .compose(RxLifecycleUtils.bindToLifecycle(view))

                .doFinally(() -> hideEvaluateLoading())

                .subscribe(new ResultSubscriber<NewBaseEntity<EvaluateEntity>>(errorHandler) {
                    @Override
                    public void onData(NewBaseEntity<EvaluateEntity> entity) {

                        view.showEvaluate(entity.data);

                    }

                    @Override
                    public void onError() {
                        super.onError();
                        if (view != null) {

                            view.resetLoadingState();
                        }
                    }

                    @Override
                    public void onEmpty() {
                        super.onEmpty();
                        if (view != null) {

                            view.resetLoadingState();
                        }
                    }
                });
    }

    private void hideEvaluateLoading() throws Exception {

        if (view != null) {
            view.hideLoading();
        }
    }
}
