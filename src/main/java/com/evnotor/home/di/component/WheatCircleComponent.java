/*
 * Declares the fragment-scoped Dagger component for WheatCircleFragment, combining
 * WheatCircleModule bindings with the app manager and error handler from AppComponent.
 */
package com.evnotor.home.di.component;

import com.beecool.mvp.di.scope.FragmentScope;
import com.evnotor.home.app.AppComponent;
import com.evnotor.home.di.module.WheatCircleModule;
import com.evnotor.home.wheat.WheatCircleFragment;

import dagger.Component;

@FragmentScope
@Component(
        modules = WheatCircleModule.class,
        dependencies = AppComponent.class
)
public interface WheatCircleComponent {
    void inject(WheatCircleFragment fragment);
}
