// Stand-in for the com.beecool.mvp MVP/DI framework (not served): written from the app's callers.
package com.beecool.mvp.di.module;

import okhttp3.HttpUrl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GlobalConfigModule_ProvideBaseUrlFactory implements Factory<HttpUrl> {
    private final GlobalConfigModule module;

    public GlobalConfigModule_ProvideBaseUrlFactory(GlobalConfigModule module) {
        this.module = module;
    }

    @Override
    public HttpUrl get() {
        return Preconditions.checkNotNull(module.provideBaseUrl(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static GlobalConfigModule_ProvideBaseUrlFactory create(GlobalConfigModule module) {
        return new GlobalConfigModule_ProvideBaseUrlFactory(module);
    }
}
