// Stand-in for the com.beecool.mvp MVP/DI framework (not served): written from the app's callers.
package com.beecool.mvp.di.module;

import android.app.Application;

import com.beecool.mvp.http.GlobalHttpHandler;

import java.util.List;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
    private final Provider<Application> applicationProvider;
    private final Provider<ClientModule.OkhttpConfiguration> configurationProvider;
    private final Provider<OkHttpClient.Builder> builderProvider;
    private final Provider<Interceptor> interceptProvider;
    private final Provider<List<Interceptor>> interceptorsProvider;
    private final Provider<GlobalHttpHandler> handlerProvider;

    public ProvideOkHttpClientFactory(Provider<Application> applicationProvider, Provider<ClientModule.OkhttpConfiguration> configurationProvider,
            Provider<OkHttpClient.Builder> builderProvider, Provider<Interceptor> interceptProvider,
            Provider<List<Interceptor>> interceptorsProvider, Provider<GlobalHttpHandler> handlerProvider) {
        this.applicationProvider = applicationProvider;
        this.configurationProvider = configurationProvider;
        this.builderProvider = builderProvider;
        this.interceptProvider = interceptProvider;
        this.interceptorsProvider = interceptorsProvider;
        this.handlerProvider = handlerProvider;
    }

    @Override
    public OkHttpClient get() {
        return Preconditions.checkNotNull(ClientModule.provideClient(applicationProvider.get(), configurationProvider.get(), builderProvider.get(),
                interceptProvider.get(), interceptorsProvider.get(), handlerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static ProvideOkHttpClientFactory create(Provider<Application> applicationProvider, Provider<ClientModule.OkhttpConfiguration> configurationProvider,
            Provider<OkHttpClient.Builder> builderProvider, Provider<Interceptor> interceptProvider,
            Provider<List<Interceptor>> interceptorsProvider, Provider<GlobalHttpHandler> handlerProvider) {
        return new ProvideOkHttpClientFactory(applicationProvider, configurationProvider, builderProvider, interceptProvider,
                interceptorsProvider, handlerProvider);
    }
}
