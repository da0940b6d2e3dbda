// Stand-in for the com.beecool.mvp MVP/DI framework (not served): written from the app's callers.
package com.beecool.mvp.di.module;

import com.beecool.mvp.log.FormatPrinter;

import dagger.internal.Factory;

public final class GlobalConfigModule_ProvideFormatPrinterFactory implements Factory<FormatPrinter> {
    private final GlobalConfigModule module;

    public GlobalConfigModule_ProvideFormatPrinterFactory(GlobalConfigModule module) {
        this.module = module;
    }

    @Override
    public FormatPrinter get() {
        return module.provideFormatPrinter();
    }

    public static GlobalConfigModule_ProvideFormatPrinterFactory create(GlobalConfigModule module) {
        return new GlobalConfigModule_ProvideFormatPrinterFactory(module);
    }
}
