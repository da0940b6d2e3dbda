/*
 * Declares the Dagger component that fills the presenter field of both coupon fragments, taking
 * screen-specific bindings from CouponModule and shared objects from AppComponent.
 */
package com.evnotor.home.di.component;

import com.beecool.mvp.di.scope.ActivityScope;
import com.evnotor.home.app.AppComponent;
import com.evnotor.home.di.module.CouponModule;
import com.evnotor.home.mine.coupon.CouponFragment;
import com.evnotor.home.mine.coupon.MerchantCouponFragment;

import dagger.Component;

@ActivityScope
@Component(
        modules = CouponModule.class,
        dependencies = AppComponent.class
)
public interface CouponComponent {

    void inject(CouponFragment fragment);

    void inject(MerchantCouponFragment fragment);
}
