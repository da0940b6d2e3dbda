/*
 * Dagger Factory for CouponPresenter. provideInstance constructs the presenter from the model and
 * view providers, then fills its field-injected RxErrorHandler through
 * CouponPresenter_MembersInjector, and get() runs that path through createPresenter. newInstance
 * only calls the constructor, so a presenter built that way keeps a null errorHandler until
 * something else injects it.
 */
package com.evnotor.home.mvp.presenter;

import com.evnotor.home.mvp.contract.CouponContract;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class CouponPresenterFactory implements Factory {
    private final Provider<CouponContract.Model> modelProvider;
    private final Provider<CouponContract.View2> viewProvider;
    private final Provider<RxErrorHandler> errorHandlerProvider;

    public CouponPresenterFactory(Provider<CouponContract.Model> modelProvider, Provider<CouponContract.View2> viewProvider, Provider<RxErrorHandler> errorHandlerProvider) {

        this.modelProvider = modelProvider;
        this.viewProvider = viewProvider;
        this.errorHandlerProvider = errorHandlerProvider;
    }

    /**
     * Each call resolves all three providers again and returns a new presenter.
     */
    public CouponPresenter createPresenter() {
        return provideInstance(modelProvider, viewProvider, errorHandlerProvider);
    }

    public static CouponPresenter provideInstance(Provider<CouponContract.Model> modelProvider, Provider<CouponContract.View2> viewProvider, Provider<RxErrorHandler> errorHandlerProvider) {
        // The constructor must run first, because the error handler can only be injected into an
        // existing instance.
        CouponPresenter result = new CouponPresenter(modelProvider.get(), viewProvider.get());
        CouponPresenter_MembersInjector.injectErrorHandler(result, errorHandlerProvider.get());
        return result;
    }

    public static CouponPresenterFactory create(Provider<CouponContract.Model> modelProvider, Provider<CouponContract.View2> viewProvider, Provider<RxErrorHandler> errorHandlerProvider) {
        return new CouponPresenterFactory(modelProvider, viewProvider, errorHandlerProvider);
    }

    public static CouponPresenter newInstance(CouponContract.Model model, CouponContract.View2 view) {
        return new CouponPresenter(model, view);
    }

    @Override
    public Object get() {

        return createPresenter();
    }
}
