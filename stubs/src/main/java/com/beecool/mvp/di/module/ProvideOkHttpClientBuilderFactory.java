// Stand-in for the com.beecool.mvp MVP/DI framework (not served): written from the app's callers.
package com.beecool.mvp.di.module;

import okhttp3.OkHttpClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideOkHttpClientBuilderFactory implements Factory<OkHttpClient.Builder> {

    @Override
    public OkHttpClient.Builder get() {
        return Preconditions.checkNotNull(ClientModule.provideClientBuilder(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static ProvideOkHttpClientBuilderFactory create() {
        return new ProvideOkHttpClientBuilderFactory();
    }
}
