// Stand-in for the com.beecool.mvp MVP/DI framework (not served): written from the app's callers.
package com.beecool.mvp.di.module;

import android.app.Application;

import com.google.gson.Gson;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideRetrofitFactory implements Factory<Retrofit> {
    private final Provider<Application> applicationProvider;
    private final Provider<ClientModule.RetrofitConfiguration> configurationProvider;
    private final Provider<Retrofit.Builder> builderProvider;
    private final Provider<OkHttpClient> clientProvider;
    private final Provider<HttpUrl> httpUrlProvider;
    private final Provider<Gson> gsonProvider;

    public ProvideRetrofitFactory(Provider<Application> applicationProvider, Provider<ClientModule.RetrofitConfiguration> configurationProvider,
            Provider<Retrofit.Builder> builderProvider, Provider<OkHttpClient> clientProvider,
            Provider<HttpUrl> httpUrlProvider, Provider<Gson> gsonProvider) {
        this.applicationProvider = applicationProvider;
        this.configurationProvider = configurationProvider;
        this.builderProvider = builderProvider;
        this.clientProvider = clientProvider;
        this.httpUrlProvider = httpUrlProvider;
        this.gsonProvider = gsonProvider;
    }

    @Override
    public Retrofit get() {
        return Preconditions.checkNotNull(ClientModule.provideRetrofit(applicationProvider.get(), configurationProvider.get(), builderProvider.get(),
                clientProvider.get(), httpUrlProvider.get(), gsonProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static ProvideRetrofitFactory create(Provider<Application> applicationProvider, Provider<ClientModule.RetrofitConfiguration> configurationProvider,
            Provider<Retrofit.Builder> builderProvider, Provider<OkHttpClient> clientProvider,
            Provider<HttpUrl> httpUrlProvider, Provider<Gson> gsonProvider) {
        return new ProvideRetrofitFactory(applicationProvider, configurationProvider, builderProvider, clientProvider, httpUrlProvider,
                gsonProvider);
    }
}
