/*
 * Dagger module for the coupon screen: it provides the view passed to its constructor and exposes
 * the injected CouponModel as CouponContract.Model, so anything asking for the contract model
 * receives that CouponModel.
 */
package com.evnotor.home.di.module;

import com.evnotor.home.mvp.contract.CouponContract;
import com.evnotor.home.mvp.model.CouponModel;

import dagger.Module;
import dagger.Provides;

@Module
public class CouponModule {
    private CouponContract.View2 view;

    /**
     * 构建CouponModule时,将View的实现类传进来,这样就可以提供View的实现类给presenter
     */
    public CouponModule(CouponContract.View2 view) {
        this.view = view;
    }

    @Provides
    CouponContract.View2 provideView() {
        return this.view;
    }

    @Provides
    CouponContract.Model provideModel(CouponModel model) {
        return model;
    }
}
