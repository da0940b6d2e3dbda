// Stand-in for the com.beecool.mvp MVP/DI framework (not served): written from the app's callers.
package com.beecool.mvp.di.module;

import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideRetrofitBuilderFactory implements Factory<Retrofit.Builder> {

    @Override
    public Retrofit.Builder get() {
        return Preconditions.checkNotNull(ClientModule.provideRetrofitBuilder(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static ProvideRetrofitBuilderFactory create() {
        return new ProvideRetrofitBuilderFactory();
    }
}
