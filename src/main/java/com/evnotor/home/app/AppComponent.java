package com.evnotor.home.app;

import android.app.Application;

import com.beecool.mvp.di.module.AppModule;
import com.beecool.mvp.di.module.ClientModule;
import com.beecool.mvp.di.module.GlobalConfigModule;
import com.beecool.mvp.integration.AppManager;
import com.beecool.mvp.integration.IRepositoryManager;
import com.google.gson.Gson;

import dagger.BindsInstance;
import dagger.Component;

import javax.inject.Singleton;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import okhttp3.OkHttpClient;

/**
 * 这里没有使用具体的子类实现,而是让 Dagger2 为 {@code AppComponent} 生成具体的实现类 {@code DaggerAppComponent},
 * 这样就避免了手动编写繁琐的创建管理类的实例代码
 * 这种方法要求用户编写一个接口,{@code DaggerAppComponent} 的名字必须由 {@code Dagger} 开头再加接口名
 *
 * 使用 {@link dagger.Component.Builder} 给 {@link AppComponent} 的提供实例,
 * 这样 {@link AppComponent} 就不用使用实现类一个一个 {@code setXXX()}
 *
 */

@Singleton
@Component(modules = {AppModule.class, ClientModule.class, GlobalConfigModule.class})
public interface AppComponent {

    // Returns the repository manager, built on the shared Retrofit instance.
    IRepositoryManager getAppManager();

    Application getApplication();

    // Fills AppContext's two activity-lifecycle callback fields.
    void inject(AppContext application);

    // Both application() and appModule() must be called before build(), which otherwise throws
    // IllegalStateException.
    @Component.Builder

    interface AppComponentBuilder {

        // 提供 Application 的实例
        @BindsInstance
        AppComponentBuilder application(Application application);

        // 提供 GlobalConfigModule 的实例
        AppComponentBuilder appModule(GlobalConfigModule appModule);
        AppComponent build();

    }

    Gson gson();

    OkHttpClient okhttpClient();

    // Returns the AppManager singleton, not a GlobalConfigModule.
    AppManager globalConfig();

    RxErrorHandler rxErrorHandler();

}
