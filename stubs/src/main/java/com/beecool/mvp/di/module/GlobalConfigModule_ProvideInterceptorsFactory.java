// Stand-in for the com.beecool.mvp MVP/DI framework (not served): written from the app's callers.
package com.beecool.mvp.di.module;

import java.util.List;

import okhttp3.Interceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GlobalConfigModule_ProvideInterceptorsFactory implements Factory<List<Interceptor>> {
    private final GlobalConfigModule module;

    public GlobalConfigModule_ProvideInterceptorsFactory(GlobalConfigModule module) {
        this.module = module;
    }

    @Override
    public List<Interceptor> get() {
        return Preconditions.checkNotNull(module.provideInterceptors(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static GlobalConfigModule_ProvideInterceptorsFactory create(GlobalConfigModule module) {
        return new GlobalConfigModule_ProvideInterceptorsFactory(module);
    }
}
