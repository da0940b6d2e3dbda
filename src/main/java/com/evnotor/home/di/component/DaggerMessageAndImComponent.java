/*
 * Assembles the presenter for MessageAndImActivity from a MessageAndImModule and an AppComponent.
 * The Builder requires both, build() throws IllegalStateException when one is absent, and
 * initialize copies them into this component. Injecting the activity calls createPresenter, which
 * creates a MessageAndImModel around the app manager, hands it to the module's model provider,
 * joins it with the module's view, and sets the error handler. No presenter or model is stored
 * here, so every inject call builds new ones.
 */
package com.evnotor.home.di.component;

import com.evnotor.home.app.AppComponent;
import com.evnotor.home.base.mvp.BaseMvpActivityMembersInjector;
import com.evnotor.home.di.module.MessageAndImModule;
import com.evnotor.home.di.module.MessageAndImModule_ProvideModelFactory;
import com.evnotor.home.di.module.MessageAndImModule_ProvideViewFactory;
import com.evnotor.home.mine.message.MessageAndImActivity;
import com.evnotor.home.mvp.contract.MessageAndImContract;
import com.evnotor.home.mvp.model.MessageAndImModel;
import com.evnotor.home.mvp.presenter.MessageAndImPresenter;
import com.evnotor.home.mvp.presenter.MessageAndImPresenter_Factory;
import com.evnotor.home.mvp.presenter.MessageAndImPresenter_MembersInjector;

import dagger.internal.Preconditions;

public final class DaggerMessageAndImComponent implements MessageAndImComponent {
    private AppComponent appComponent;

    private MessageAndImModule messageAndImModule;

    private DaggerMessageAndImComponent(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Each call asks AppComponent for the app manager again; a null return throws
     * NullPointerException inside inject, not inside build().
     */
    private MessageAndImModel createModel() {
        return new MessageAndImModel(
                Preconditions.checkNotNull(
                        appComponent.getAppManager(),
                        "Cannot return null from a non-@Nullable component method"));
    }

    private MessageAndImContract.Model createContractModel() {
        return MessageAndImModule_ProvideModelFactory.proxyProvideModel(messageAndImModule, createModel());
    }

    /**
     * The model argument is evaluated before the view argument, so the model provider runs first;
     * injectPresenter then adds the error handler.
     */
    private MessageAndImPresenter createPresenter() {
        return injectPresenter(
                MessageAndImPresenter_Factory
                        .newMessageAndImPresenter(createContractModel(), MessageAndImModule_ProvideViewFactory.proxyProvideView(messageAndImModule)));
    }

    private void initialize(Builder builder) {

        this.messageAndImModule = builder.messageAndImModule;
        this.appComponent = builder.appComponent;
    }

    @Override
    public void inject(MessageAndImActivity activity) {
        injectActivity(activity);
    }

    private MessageAndImPresenter injectPresenter(MessageAndImPresenter instance) {
        // The handler is set after construction, and a null one throws NullPointerException before
        // the activity receives the presenter.
        MessageAndImPresenter_MembersInjector.injectErrorHandler(
                instance, Preconditions.checkNotNull(appComponent.rxErrorHandler(), "Cannot return null from a non-@Nullable component method"));
        return instance;
    }

    private MessageAndImActivity injectActivity(MessageAndImActivity instance) {
        BaseMvpActivityMembersInjector.injectPresenter(instance, createPresenter());
        return instance;
    }

    public static final class Builder {
        private MessageAndImModule messageAndImModule;

        private AppComponent appComponent;

        private Builder() {
        }

        public Builder messageAndImModule(MessageAndImModule messageAndImModule) {
            // Null fails here immediately with NullPointerException, so build() only catches a
            // setter that was never called.
            this.messageAndImModule = Preconditions.checkNotNull(messageAndImModule);
            return this;
        }

        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        /**
         * The module check runs first, so with neither value set the message names
         * MessageAndImModule.
         */
        public MessageAndImComponent build() {
            if (messageAndImModule == null) {
                throw new IllegalStateException(MessageAndImModule.class.getCanonicalName() + " must be set");
            }
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerMessageAndImComponent(this);
        }
    }
}
