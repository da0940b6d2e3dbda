// Stand-in for the com.beecool.mvp MVP/DI framework (not served): written from the app's callers.
package com.beecool.mvp.di.module;

import android.app.Application;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideGsonFactory implements Factory<Gson> {
    private final Provider<Application> applicationProvider;
    private final Provider<AppModule.GsonConfiguration> configurationProvider;

    public ProvideGsonFactory(Provider<Application> applicationProvider, Provider<AppModule.GsonConfiguration> configurationProvider) {
        this.applicationProvider = applicationProvider;
        this.configurationProvider = configurationProvider;
    }

    @Override
    public Gson get() {
        return Preconditions.checkNotNull(AppModule.provideGson(applicationProvider.get(), configurationProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static ProvideGsonFactory create(Provider<Application> applicationProvider, Provider<AppModule.GsonConfiguration> configurationProvider) {
        return new ProvideGsonFactory(applicationProvider, configurationProvider);
    }
}
