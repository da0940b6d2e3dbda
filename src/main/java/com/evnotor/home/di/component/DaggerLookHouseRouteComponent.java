/*
 * Builds the route screen's presenter and injects it into LookHouseRouteActivity. The Builder
 * takes a LookHouseRouteModule and an AppComponent, build() fails if either is unset, and
 * initialize stores both. On inject, createPresenter makes a LookHouseRouteModel from the app
 * manager, passes it through the module's model provider, and combines it with the module's view
 * through the presenter factory. injectPresenter then sets the handler from rxErrorHandler(). No
 * instance is kept, so each inject call yields a new model and presenter.
 */
package com.evnotor.home.di.component;

import com.evnotor.home.app.AppComponent;
import com.evnotor.home.base.mvp.BaseMvpActivityMembersInjector;
import com.evnotor.home.di.module.LookHouseRouteModule;
import com.evnotor.home.di.module.LookHouseRouteModule_ProvideModelFactory;
import com.evnotor.home.di.module.LookHouseRouteModule_ProvideViewFactory;
import com.evnotor.home.mine.LookHouseRouteActivity;
import com.evnotor.home.mvp.contract.LookHouseRouteContract;
import com.evnotor.home.mvp.model.LookHouseRouteModel;
import com.evnotor.home.mvp.presenter.LookHouseRoutePresenter;
import com.evnotor.home.mvp.presenter.LookHouseRoutePresenter_Factory;
import com.evnotor.home.mvp.presenter.LookHouseRoutePresenter_MembersInjector;

import dagger.internal.Preconditions;

public final class DaggerLookHouseRouteComponent implements LookHouseRouteComponent {
    private AppComponent appComponent;

    private LookHouseRouteModule lookHouseRouteModule;

    private DaggerLookHouseRouteComponent(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * The app manager is looked up on every call, and a null result throws NullPointerException
     * during inject rather than during build().
     */
    private LookHouseRouteModel createModel() {
        return new LookHouseRouteModel(
                Preconditions.checkNotNull(appComponent.getAppManager(), "Cannot return null from a non-@Nullable component method"));
    }

    private LookHouseRouteContract.Model createContractModel() {
        return LookHouseRouteModule_ProvideModelFactory.proxyProvideModel(lookHouseRouteModule, createModel());
    }

    private LookHouseRoutePresenter createPresenter() {
        return injectPresenter(LookHouseRoutePresenter_Factory
                .newLookHouseRoutePresenter(
                        createContractModel(), LookHouseRouteModule_ProvideViewFactory.proxyProvideView(lookHouseRouteModule)));
    }

    private void initialize(Builder builder) {

        this.lookHouseRouteModule = builder.lookHouseRouteModule;
        this.appComponent = builder.appComponent;
    }

    @Override
    public void inject(LookHouseRouteActivity activity) {
        injectActivity(activity);
    }

    private LookHouseRoutePresenter injectPresenter(LookHouseRoutePresenter instance) {
        // Runs after the presenter is constructed, so the error handler goes into a field of the
        // finished object rather than the constructor, and a null handler stops the injection.
        LookHouseRoutePresenter_MembersInjector.injectErrorHandler(instance, Preconditions.checkNotNull(appComponent.rxErrorHandler(), "Cannot return null from a non-@Nullable component method"));
        return instance;
    }

    private LookHouseRouteActivity injectActivity(LookHouseRouteActivity instance) {
        // The presenter is created at injection time, so injecting the same activity twice gives
        // it a different presenter each time.
        BaseMvpActivityMembersInjector.injectPresenter(instance, createPresenter());
        return instance;
    }

    public static final class Builder {
        private LookHouseRouteModule lookHouseRouteModule;

        private AppComponent appComponent;

        private Builder() {
        }

        public Builder lookHouseRouteModule(LookHouseRouteModule lookHouseRouteModule) {
            this.lookHouseRouteModule = Preconditions.checkNotNull(lookHouseRouteModule);
            return this;
        }

        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        /**
         * The module is checked first, so with nothing set the message names LookHouseRouteModule;
         * the setters already reject null, so null here means a setter was skipped.
         */
        public LookHouseRouteComponent build() {
            if (lookHouseRouteModule == null) {
                throw new IllegalStateException(LookHouseRouteModule.class.getCanonicalName() + " must be set");
            }
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerLookHouseRouteComponent(this);
        }
    }
}
