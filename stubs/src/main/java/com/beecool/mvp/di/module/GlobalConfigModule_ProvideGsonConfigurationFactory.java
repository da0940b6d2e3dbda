// Stand-in for the com.beecool.mvp MVP/DI framework (not served): written from the app's callers.
package com.beecool.mvp.di.module;

import dagger.internal.Factory;

public final class GlobalConfigModule_ProvideGsonConfigurationFactory implements Factory<AppModule.GsonConfiguration> {
    private final GlobalConfigModule module;

    public GlobalConfigModule_ProvideGsonConfigurationFactory(GlobalConfigModule module) {
        this.module = module;
    }

    @Override
    public AppModule.GsonConfiguration get() {
        return module.provideGsonConfiguration();
    }

    public static GlobalConfigModule_ProvideGsonConfigurationFactory create(GlobalConfigModule module) {
        return new GlobalConfigModule_ProvideGsonConfigurationFactory(module);
    }
}
