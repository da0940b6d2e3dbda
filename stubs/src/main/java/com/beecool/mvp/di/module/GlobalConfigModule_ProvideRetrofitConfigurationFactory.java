// Stand-in for the com.beecool.mvp MVP/DI framework (not served): written from the app's callers.
package com.beecool.mvp.di.module;

import dagger.internal.Factory;

public final class GlobalConfigModule_ProvideRetrofitConfigurationFactory implements Factory<ClientModule.RetrofitConfiguration> {
    private final GlobalConfigModule module;

    public GlobalConfigModule_ProvideRetrofitConfigurationFactory(GlobalConfigModule module) {
        this.module = module;
    }

    @Override
    public ClientModule.RetrofitConfiguration get() {
        return module.provideRetrofitConfiguration();
    }

    public static GlobalConfigModule_ProvideRetrofitConfigurationFactory create(GlobalConfigModule module) {
        return new GlobalConfigModule_ProvideRetrofitConfigurationFactory(module);
    }
}
