// Stand-in for the com.beecool.mvp MVP/DI framework (not served): written from the app's callers.
package com.beecool.mvp.log;

import com.beecool.mvp.http.GlobalHttpHandler;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RequestInterceptor_Factory implements Factory<RequestInterceptor> {
    private final Provider<GlobalHttpHandler> handlerProvider;
    private final Provider<FormatPrinter> printerProvider;
    private final Provider<RequestInterceptor.Level> levelProvider;

    public RequestInterceptor_Factory(Provider<GlobalHttpHandler> handlerProvider,
                                      Provider<FormatPrinter> printerProvider,
                                      Provider<RequestInterceptor.Level> levelProvider) {
        this.handlerProvider = handlerProvider;
        this.printerProvider = printerProvider;
        this.levelProvider = levelProvider;
    }

    @Override
    public RequestInterceptor get() {
        return new RequestInterceptor(handlerProvider.get(), printerProvider.get(), levelProvider.get());
    }

    public static RequestInterceptor_Factory create(Provider<GlobalHttpHandler> handlerProvider,
                                                    Provider<FormatPrinter> printerProvider,
                                                    Provider<RequestInterceptor.Level> levelProvider) {
        return new RequestInterceptor_Factory(handlerProvider, printerProvider, levelProvider);
    }
}
