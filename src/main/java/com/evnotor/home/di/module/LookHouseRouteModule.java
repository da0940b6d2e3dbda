/*
 * Dagger module for the house-viewing route screen: it provides the view passed to its constructor
 * and exposes the injected LookHouseRouteModel as LookHouseRouteContract.Model, so requests for
 * the contract model receive that object.
 */
package com.evnotor.home.di.module;

import com.evnotor.home.mvp.contract.LookHouseRouteContract;
import com.evnotor.home.mvp.model.LookHouseRouteModel;

import dagger.Module;
import dagger.Provides;

@Module
public class LookHouseRouteModule {
    private LookHouseRouteContract.View2 view;

    /**
     * 构建LookHouseRouteModule时,将View的实现类传进来,这样就可以提供View的实现类给presenter
     */
    public LookHouseRouteModule(LookHouseRouteContract.View2 view) {
        this.view = view;
    }

    @Provides
    LookHouseRouteContract.View2 provideView() {
        return this.view;
    }

    @Provides
    LookHouseRouteContract.Model provideModel(LookHouseRouteModel model) {
        return model;
    }
}
