// Stand-in for the com.beecool.mvp MVP/DI framework (not served): written from the app's callers.
package com.beecool.mvp.di.module;

import android.app.Application;
import android.content.Context;
import android.support.annotation.Nullable;

import com.beecool.mvp.integration.AppManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

/**
 * 应用级单例：Gson 与 AppManager。
 */
@Module
public abstract class AppModule {

    /** 应用对 Gson 的额外配置 */
    public interface GsonConfiguration {
        void configGson(Context context, GsonBuilder builder);
    }

    @Singleton
    @Provides
    static Gson provideGson(Application application, @Nullable GsonConfiguration configuration) {
        GsonBuilder builder = new GsonBuilder();
        if (configuration != null) {
            configuration.configGson(application, builder);
        }
        return builder.create();
    }

    @Singleton
    @Provides
    static AppManager provideAppManager(Application application) {
        return AppManager.getAppManager();
    }
}
