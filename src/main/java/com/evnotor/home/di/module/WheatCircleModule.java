/*
 * Dagger module for the wheat circle screen: it provides the view passed to its constructor and
 * exposes the injected WheatCircleModel as WheatCircleContract.Model, so requests for the contract
 * model receive that object.
 */
package com.evnotor.home.di.module;

import com.evnotor.home.mvp.contract.WheatCircleContract;
import com.evnotor.home.mvp.model.WheatCircleModel;

import dagger.Module;
import dagger.Provides;

@Module
public class WheatCircleModule {
    private WheatCircleContract.View2 view;

    /**
     * 构建WheatCircleModule时,将View的实现类传进来,这样就可以提供View的实现类给presenter
     */
    public WheatCircleModule(WheatCircleContract.View2 view) {
        this.view = view;
    }

    @Provides
    WheatCircleContract.View2 provideView() {
        return this.view;
    }

    @Provides
    WheatCircleContract.Model provideModel(WheatCircleModel model) {
        return model;
    }
}
