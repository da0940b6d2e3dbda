// Stand-in for the com.beecool.mvp MVP/DI framework (not served): written from the app's callers.
package com.beecool.mvp.di.module;

import android.app.Application;

import com.beecool.mvp.integration.AppManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideAppManagerFactory implements Factory<AppManager> {
    private final Provider<Application> applicationProvider;

    public ProvideAppManagerFactory(Provider<Application> applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    @Override
    public AppManager get() {
        return Preconditions.checkNotNull(AppModule.provideAppManager(applicationProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static ProvideAppManagerFactory create(Provider<Application> applicationProvider) {
        return new ProvideAppManagerFactory(applicationProvider);
    }
}
