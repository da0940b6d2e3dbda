// Stand-in for the com.beecool.mvp MVP/DI framework (not served): written from the app's callers.
package com.beecool.mvp.di.module;

import dagger.internal.Factory;

public final class GlobalConfigModule_ProvideOkhttpConfigurationFactory implements Factory<ClientModule.OkhttpConfiguration> {
    private final GlobalConfigModule module;

    public GlobalConfigModule_ProvideOkhttpConfigurationFactory(GlobalConfigModule module) {
        this.module = module;
    }

    @Override
    public ClientModule.OkhttpConfiguration get() {
        return module.provideOkhttpConfiguration();
    }

    public static GlobalConfigModule_ProvideOkhttpConfigurationFactory create(GlobalConfigModule module) {
        return new GlobalConfigModule_ProvideOkhttpConfigurationFactory(module);
    }
}
