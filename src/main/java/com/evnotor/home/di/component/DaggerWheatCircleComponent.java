/*
 * Supplies WheatCircleFragment with a presenter built from a WheatCircleModule and an
 * AppComponent. The Builder checks that both were given before build() creates the component, and
 * initialize stores them. Each inject call goes through createPresenter, which wraps the app
 * manager in a WheatCircleModel, sends it through the module's model provider, pairs it with the
 * module's view in the presenter factory, and sets the error handler. Because nothing is cached,
 * each injection makes a fresh model and presenter.
 */
package com.evnotor.home.di.component;

import com.evnotor.home.app.AppComponent;
import com.evnotor.home.base.mvp.BaseMvpFragmentMembersInjector;
import com.evnotor.home.di.module.WheatCircleModule;
import com.evnotor.home.di.module.WheatCircleModule_ProvideModelFactory;
import com.evnotor.home.di.module.WheatCircleModule_ProvideViewFactory;
import com.evnotor.home.mvp.contract.WheatCircleContract;
import com.evnotor.home.mvp.model.WheatCircleModel;
import com.evnotor.home.mvp.presenter.WheatCirclePresenter;
import com.evnotor.home.mvp.presenter.WheatCirclePresenter_Factory;
import com.evnotor.home.mvp.presenter.WheatCirclePresenter_MembersInjector;
import com.evnotor.home.wheat.WheatCircleFragment;

import dagger.internal.Preconditions;

public final class DaggerWheatCircleComponent implements WheatCircleComponent {
    private AppComponent appComponent;

    private WheatCircleModule wheatCircleModule;

    private DaggerWheatCircleComponent(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Fetched on every injection, so a null app manager surfaces as NullPointerException when
     * inject runs, not when the component is built.
     */
    private WheatCircleModel createModel() {
        return new WheatCircleModel(
                Preconditions.checkNotNull(
                        appComponent.getAppManager(),
                        "Cannot return null from a non-@Nullable component method"));
    }

    private WheatCircleContract.Model createContractModel() {
        return WheatCircleModule_ProvideModelFactory.proxyProvideModel(wheatCircleModule, createModel());
    }

    /**
     * The model is built and passed through its provider before the view provider is called, and
     * the error handler is added last.
     */
    private WheatCirclePresenter createPresenter() {
        return injectPresenter(
                WheatCirclePresenter_Factory
                        .newWheatCirclePresenter(createContractModel(), WheatCircleModule_ProvideViewFactory.proxyProvideView(wheatCircleModule)));
    }

    private void initialize(Builder builder) {

        this.wheatCircleModule = builder.wheatCircleModule;
        this.appComponent = builder.appComponent;
    }

    @Override
    public void inject(WheatCircleFragment fragment) {
        injectFragment(fragment);
    }

    private WheatCirclePresenter injectPresenter(WheatCirclePresenter instance) {
        WheatCirclePresenter_MembersInjector.injectErrorHandler(
                instance, Preconditions.checkNotNull(appComponent.rxErrorHandler(), "Cannot return null from a non-@Nullable component method"));
        return instance;
    }

    private WheatCircleFragment injectFragment(WheatCircleFragment instance) {
        // A new presenter per call means a fragment injected again loses its earlier presenter
        // instance.
        BaseMvpFragmentMembersInjector.injectPresenter(instance, createPresenter());
        return instance;
    }

    public static final class Builder {
        private WheatCircleModule wheatCircleModule;

        private AppComponent appComponent;

        private Builder() {
        }

        public Builder wheatCircleModule(WheatCircleModule wheatCircleModule) {
            this.wheatCircleModule = Preconditions.checkNotNull(wheatCircleModule);
            return this;
        }

        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        /**
         * The module is checked before AppComponent, so when both are missing the error names
         * WheatCircleModule.
         */
        public WheatCircleComponent build() {
            if (wheatCircleModule == null) {
                throw new IllegalStateException(WheatCircleModule.class.getCanonicalName() + " must be set");
            }
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerWheatCircleComponent(this);
        }
    }
}
