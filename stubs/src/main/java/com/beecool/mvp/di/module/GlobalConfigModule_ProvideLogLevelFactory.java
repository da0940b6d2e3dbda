// Stand-in for the com.beecool.mvp MVP/DI framework (not served): written from the app's callers.
package com.beecool.mvp.di.module;

import com.beecool.mvp.log.RequestInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GlobalConfigModule_ProvideLogLevelFactory implements Factory<RequestInterceptor.Level> {
    private final GlobalConfigModule module;

    public GlobalConfigModule_ProvideLogLevelFactory(GlobalConfigModule module) {
        this.module = module;
    }

    @Override
    public RequestInterceptor.Level get() {
        return Preconditions.checkNotNull(module.provideLogLevel(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static GlobalConfigModule_ProvideLogLevelFactory create(GlobalConfigModule module) {
        return new GlobalConfigModule_ProvideLogLevelFactory(module);
    }
}
