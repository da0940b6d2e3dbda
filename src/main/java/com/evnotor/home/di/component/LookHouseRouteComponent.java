/*
 * Declares the Dagger component for LookHouseRouteActivity, taking the activity's bindings from
 * LookHouseRouteModule and the app manager and error handler from AppComponent.
 */
package com.evnotor.home.di.component;

import com.beecool.mvp.di.scope.ActivityScope;
import com.evnotor.home.app.AppComponent;
import com.evnotor.home.di.module.LookHouseRouteModule;
import com.evnotor.home.mine.LookHouseRouteActivity;

import dagger.Component;

@ActivityScope
@Component(
        modules = LookHouseRouteModule.class,
        dependencies = AppComponent.class
)
public interface LookHouseRouteComponent {
    void inject(LookHouseRouteActivity activity);
}
