/*
 * Dagger module for the message and IM screen: it provides the view passed to its constructor and
 * exposes the injected MessageAndImModel as MessageAndImContract.Model, so requests for the
 * contract model receive that object.
 */
package com.evnotor.home.di.module;

import com.evnotor.home.mvp.contract.MessageAndImContract;
import com.evnotor.home.mvp.model.MessageAndImModel;

import dagger.Module;
import dagger.Provides;

@Module
public class MessageAndImModule {
    private MessageAndImContract.View2 view;

    /**
     * 构建MessageAndImModule时,将View的实现类传进来,这样就可以提供View的实现类给presenter
     */
    public MessageAndImModule(MessageAndImContract.View2 view) {
        this.view = view;
    }

    @Provides
    MessageAndImContract.View2 provideView() {
        return this.view;
    }

    @Provides
    MessageAndImContract.Model provideModel(MessageAndImModel model) {
        return model;
    }
}
