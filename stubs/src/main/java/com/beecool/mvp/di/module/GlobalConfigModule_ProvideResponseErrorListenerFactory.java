// Stand-in for the com.beecool.mvp MVP/DI framework (not served): written from the app's callers.
package com.beecool.mvp.di.module;

import me.jessyan.rxerrorhandler.handler.listener.ResponseErrorListener;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GlobalConfigModule_ProvideResponseErrorListenerFactory implements Factory<ResponseErrorListener> {
    private final GlobalConfigModule module;

    public GlobalConfigModule_ProvideResponseErrorListenerFactory(GlobalConfigModule module) {
        this.module = module;
    }

    @Override
    public ResponseErrorListener get() {
        return Preconditions.checkNotNull(module.provideResponseErrorListener(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static GlobalConfigModule_ProvideResponseErrorListenerFactory create(GlobalConfigModule module) {
        return new GlobalConfigModule_ProvideResponseErrorListenerFactory(module);
    }
}
