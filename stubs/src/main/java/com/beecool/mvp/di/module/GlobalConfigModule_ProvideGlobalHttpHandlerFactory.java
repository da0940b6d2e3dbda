// Stand-in for the com.beecool.mvp MVP/DI framework (not served): written from the app's callers.
package com.beecool.mvp.di.module;

import com.beecool.mvp.http.GlobalHttpHandler;

import dagger.internal.Factory;

public final class GlobalConfigModule_ProvideGlobalHttpHandlerFactory implements Factory<GlobalHttpHandler> {
    private final GlobalConfigModule module;

    public GlobalConfigModule_ProvideGlobalHttpHandlerFactory(GlobalConfigModule module) {
        this.module = module;
    }

    @Override
    public GlobalHttpHandler get() {
        return module.provideGlobalHttpHandler();
    }

    public static GlobalConfigModule_ProvideGlobalHttpHandlerFactory create(GlobalConfigModule module) {
        return new GlobalConfigModule_ProvideGlobalHttpHandlerFactory(module);
    }
}
