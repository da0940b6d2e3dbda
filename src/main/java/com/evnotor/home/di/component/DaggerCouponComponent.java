/*
 * Builds coupon presenters by hand and hands them to CouponFragment or MerchantCouponFragment. The
 * Builder collects a CouponModule and an AppComponent, build() refuses to continue if either is
 * missing, and initialize copies both into fields. Each inject call runs createPresenter, which
 * makes a CouponModel from the app manager, routes it through the module's model provider, pairs
 * it with the module's view, and sets the error handler on the result. Nothing is cached, so every
 * injection creates a new model and a new presenter.
 */
package com.evnotor.home.di.component;

import com.evnotor.home.app.AppComponent;
import com.evnotor.home.base.mvp.BaseMvpFragmentMembersInjector;
import com.evnotor.home.di.module.CouponModule;
import com.evnotor.home.di.module.CouponModule_ProvideModelFactory;
import com.evnotor.home.di.module.CouponModule_ProvideViewFactory;
import com.evnotor.home.mine.coupon.CouponFragment;
import com.evnotor.home.mine.coupon.MerchantCouponFragment;
import com.evnotor.home.mvp.contract.CouponContract;
import com.evnotor.home.mvp.model.CouponModel;
import com.evnotor.home.mvp.presenter.CouponPresenter;
import com.evnotor.home.mvp.presenter.CouponPresenterFactory;
import com.evnotor.home.mvp.presenter.CouponPresenter_MembersInjector;

import dagger.internal.Preconditions;

public final class DaggerCouponComponent implements CouponComponent {
    private AppComponent appComponent;

    private CouponModule couponModule;

    private DaggerCouponComponent(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Runs once per injection, so a null app manager from AppComponent throws NullPointerException
     * at inject time rather than in build().
     */
    private CouponModel createModel() {
        return new CouponModel(
                Preconditions.checkNotNull(
                        appComponent.getAppManager(),
                        "Cannot return null from a non-@Nullable component method"));
    }

    private CouponContract.Model createContractModel() {
        return CouponModule_ProvideModelFactory.proxyProvideModel(couponModule, createModel());
    }

    /**
     * Both module providers are called again on every call, and injectPresenter adds the error
     * handler before the presenter reaches the fragment.
     */
    private CouponPresenter createPresenter() {
        return injectPresenter(
                CouponPresenterFactory.newInstance(
                        createContractModel(), CouponModule_ProvideViewFactory.proxyProvideView(couponModule)));
    }

    private void initialize(Builder builder) {

        this.couponModule = builder.couponModule;
        this.appComponent = builder.appComponent;
    }

    @Override
    public void inject(CouponFragment fragment) {
        injectFragment(fragment);
    }

    /**
     * Takes the same path as CouponFragment, so the two fragments get separate presenters built
     * from the same module and AppComponent.
     */
    @Override
    public void inject(MerchantCouponFragment fragment) {
        injectFragment(fragment);
    }

    private CouponPresenter injectPresenter(CouponPresenter instance) {
        CouponPresenter_MembersInjector.injectErrorHandler(
                instance,
                Preconditions.checkNotNull(
                        appComponent.rxErrorHandler(),
                        "Cannot return null from a non-@Nullable component method"));
        return instance;
    }

    private CouponFragment injectFragment(CouponFragment instance) {
        BaseMvpFragmentMembersInjector.injectPresenter(instance, createPresenter());
        return instance;
    }

    private MerchantCouponFragment injectFragment(MerchantCouponFragment instance) {
        BaseMvpFragmentMembersInjector.injectPresenter(instance, createPresenter());
        return instance;
    }

    public static final class Builder {
        private CouponModule couponModule;

        private AppComponent appComponent;

        private Builder() {
        }

        public Builder couponModule(CouponModule couponModule) {
            // Null is rejected here with NullPointerException, so build() only sees null when this
            // setter was never called.
            this.couponModule = Preconditions.checkNotNull(couponModule);
            return this;
        }

        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        /**
         * The module is checked first, so when neither value was set the exception names
         * CouponModule.
         */
        public CouponComponent build() {
            if (couponModule == null) {
                throw new IllegalStateException(CouponModule.class.getCanonicalName()+" must be set");
            }
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName()+" must be set");
            }
            return new DaggerCouponComponent(this);
        }
    }
}
