/*
 * Builds and holds the application's shared networking and lifecycle objects for AppComponent. The
 * Builder collects an Application and a GlobalConfigModule, and build() passes both to
 * initialize(), which only wires Provider objects; real instances appear on the first get(). The
 * chain runs from module settings to an OkHttpClient with its interceptors, then to a Retrofit
 * with base URL and Gson, then to the RepositoryManager returned by getAppManager().
 * inject(AppContext) uses the same providers to fill the two lifecycle callback fields.
 */
package com.evnotor.home.app;

import android.app.Application;

import com.beecool.mvp.di.module.AppModule;
import com.beecool.mvp.di.module.ClientModule;
import com.beecool.mvp.di.module.GlobalConfigModule;
import com.beecool.mvp.di.module.GlobalConfigModule_ProvideBaseUrlFactory;
import com.beecool.mvp.di.module.GlobalConfigModule_ProvideFormatPrinterFactory;
import com.beecool.mvp.di.module.GlobalConfigModule_ProvideGlobalHttpHandlerFactory;
import com.beecool.mvp.di.module.GlobalConfigModule_ProvideGsonConfigurationFactory;
import com.beecool.mvp.di.module.GlobalConfigModule_ProvideInterceptorsFactory;
import com.beecool.mvp.di.module.GlobalConfigModule_ProvideLogLevelFactory;
import com.beecool.mvp.di.module.GlobalConfigModule_ProvideOkhttpConfigurationFactory;
import com.beecool.mvp.di.module.GlobalConfigModule_ProvideResponseErrorListenerFactory;
import com.beecool.mvp.di.module.GlobalConfigModule_ProvideRetrofitConfigurationFactory;
import com.beecool.mvp.di.module.ProvideAppManagerFactory;
import com.beecool.mvp.di.module.ProvideGsonFactory;
import com.beecool.mvp.di.module.ProvideOkHttpClientBuilderFactory;
import com.beecool.mvp.di.module.ProvideOkHttpClientFactory;
import com.beecool.mvp.di.module.ProvideRetrofitBuilderFactory;
import com.beecool.mvp.di.module.ProvideRetrofitFactory;
import com.beecool.mvp.di.module.ProvideRxErrorHandlerFactory;
import com.beecool.mvp.http.GlobalHttpHandler;
import com.beecool.mvp.integration.ActivityLifecycle;
import com.beecool.mvp.integration.ActivityLifecycle_Factory;
import com.beecool.mvp.integration.ActivityLifecycle_MembersInjector;
import com.beecool.mvp.integration.AppManager;
import com.beecool.mvp.integration.IRepositoryManager;
import com.beecool.mvp.integration.RepositoryManager;
import com.beecool.mvp.integration.RepositoryManager_Factory;
import com.beecool.mvp.integration.lifecycle.ActivityLifecycleForRxLifecycle;
import com.beecool.mvp.integration.lifecycle.ActivityLifecycleForRxLifecycle_Factory;
import com.beecool.mvp.integration.lifecycle.FragmentLifecycleForRxLifecycle;
import com.beecool.mvp.integration.lifecycle.FragmentLifecycleForRxLifecycle_Factory;
import com.beecool.mvp.log.FormatPrinter;
import com.beecool.mvp.log.RequestInterceptor;
import com.beecool.mvp.log.RequestInterceptor_Factory;
import com.google.gson.Gson;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.listener.ResponseErrorListener;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class DaggerAppComponent implements AppComponent {
  private Provider<Application> applicationProvider;

  private Provider<AppManager> contextProvider;

  /**
   * Kept as a plain field beside applicationProvider so getApplication() can return it without a
   * provider call.
   */
  private Application application;

  private Provider<FragmentLifecycleForRxLifecycle> interceptorProvider;

  private Provider<ActivityLifecycleForRxLifecycle> cacheProvider;

  private Provider<ResponseErrorListener> responseErrorListenerProvider;

  private Provider<RxErrorHandler> errorHandlerProvider;

  private Provider<ClientModule.RetrofitConfiguration> appModuleProvider;

  private Provider<Retrofit.Builder> retrofitBuilderProvider;

  private Provider<ClientModule.OkhttpConfiguration> httpModuleProvider;

  private Provider<OkHttpClient.Builder> okHttpBuilderProvider;

  private Provider<GlobalHttpHandler> loggerProvider;

  private Provider<FormatPrinter> logConfigProvider;

  private Provider<RequestInterceptor.Level> logLevelProvider;

  private Provider<RequestInterceptor> requestInterceptorProvider;

  private Provider<List<Interceptor>> interceptorListProvider;

  private Provider<OkHttpClient> okHttpClientProvider;

  private Provider<HttpUrl> httpUrlProvider;

  private Provider<AppModule.GsonConfiguration> serviceModuleProvider;

  private Provider<Gson> gsonProvider;

  private Provider<Retrofit> retrofitProvider;

  /**
   * Supplies the RepositoryManager that getAppManager() hands out as an IRepositoryManager.
   */
  private Provider<RepositoryManager> injectorProvider;

  /**
   * Reachable only through Builder.build(), which has already checked that both inputs are set.
   */
  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  public static AppComponentBuilder builder() {
    return new Builder();
  }

  /**
   * Creates a new ActivityLifecycle on every call rather than a shared one, and fills it with the
   * single AppManager and the Application.
   */
  private ActivityLifecycle createAppHelper() {
    return injectAppHelper(ActivityLifecycle_Factory.newActivityLifecycle());
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // InstanceFactory wraps the Application the Builder already holds so it can be passed where a
    // Provider is expected.
    this.applicationProvider = InstanceFactory.create(builder.application);
    this.contextProvider = DoubleCheck.provider(ProvideAppManagerFactory.create(applicationProvider));
    this.application = builder.application;
    this.interceptorProvider = DoubleCheck.provider(FragmentLifecycleForRxLifecycle_Factory.create());
    this.cacheProvider = DoubleCheck.provider(ActivityLifecycleForRxLifecycle_Factory.create(interceptorProvider));
    // Every GlobalConfigModule factory reads from builder.appModule, so settings placed in that
    // module before build() decide the error listener, the configurations, the log settings, the
    // interceptors and the base URL.
    this.responseErrorListenerProvider =
        DoubleCheck.provider(GlobalConfigModule_ProvideResponseErrorListenerFactory.create(builder.appModule));
    this.errorHandlerProvider = DoubleCheck.provider(ProvideRxErrorHandlerFactory.create(applicationProvider, responseErrorListenerProvider));
    this.appModuleProvider =
        DoubleCheck.provider(GlobalConfigModule_ProvideRetrofitConfigurationFactory.create(builder.appModule));
    this.retrofitBuilderProvider = DoubleCheck.provider(ProvideRetrofitBuilderFactory.create());
    this.httpModuleProvider = DoubleCheck.provider(GlobalConfigModule_ProvideOkhttpConfigurationFactory.create(builder.appModule));
    this.okHttpBuilderProvider = DoubleCheck.provider(ProvideOkHttpClientBuilderFactory.create());
    this.loggerProvider = DoubleCheck.provider(GlobalConfigModule_ProvideGlobalHttpHandlerFactory.create(builder.appModule));
    this.logConfigProvider = DoubleCheck.provider(GlobalConfigModule_ProvideFormatPrinterFactory.create(builder.appModule));
    this.logLevelProvider = DoubleCheck.provider(GlobalConfigModule_ProvideLogLevelFactory.create(builder.appModule));
    this.requestInterceptorProvider =
        DoubleCheck.provider(
            RequestInterceptor_Factory.create(loggerProvider, logConfigProvider, logLevelProvider));
    this.interceptorListProvider =
        DoubleCheck.provider(GlobalConfigModule_ProvideInterceptorsFactory.create(builder.appModule));
    // The client takes six earlier providers, which is why it comes after the log, interceptor and
    // builder providers; the @SuppressWarnings on initialize covers the raw Provider cast.
    this.okHttpClientProvider =
      DoubleCheck.provider(
            ProvideOkHttpClientFactory.create(
                applicationProvider,
                httpModuleProvider,
                okHttpBuilderProvider,
                (Provider) requestInterceptorProvider,
                interceptorListProvider,
                loggerProvider));
    this.httpUrlProvider =
        DoubleCheck.provider(GlobalConfigModule_ProvideBaseUrlFactory.create(builder.appModule));
    this.serviceModuleProvider =
        DoubleCheck.provider(GlobalConfigModule_ProvideGsonConfigurationFactory.create(builder.appModule));
    this.gsonProvider =
        DoubleCheck.provider(ProvideGsonFactory.create(applicationProvider, serviceModuleProvider));
    // Retrofit joins the client, base URL, Gson and configuration. A first getAppManager() call
    // therefore pulls in Retrofit, OkHttpClient and RequestInterceptor behind RepositoryManager,
    // and each is created once.
    this.retrofitProvider =
      DoubleCheck.provider(
            ProvideRetrofitFactory.create(
                applicationProvider,
                appModuleProvider,
                retrofitBuilderProvider,
                okHttpClientProvider,
                httpUrlProvider,
                gsonProvider));
    // Assigned last because its factory needs retrofitProvider.
    this.injectorProvider = DoubleCheck.provider(RepositoryManager_Factory.create(retrofitProvider));
  }

  /**
   * Calling inject twice gives the AppContext a new ActivityLifecycle but the same rx-lifecycle
   * callbacks instance.
   */
  @Override
  public void inject(AppContext application) {
    injectAppContext(application);
  }

  @Override
  public RxErrorHandler rxErrorHandler() {
    return errorHandlerProvider.get();
  }

  @Override
  public IRepositoryManager getAppManager() {
    return injectorProvider.get();
  }

  @Override
  public OkHttpClient okhttpClient() {
    return okHttpClientProvider.get();
  }

  /**
   * Returns the stored field rather than applicationProvider.get(); both hold the instance given
   * to the Builder.
   */
  @Override
  public Application getApplication() {
    return application;
  }

  @Override
  public AppManager globalConfig() {
    // contextProvider supplies the AppManager, so this returns that one shared instance.
    return contextProvider.get();
  }

  @Override
  public Gson gson() {
    return gsonProvider.get();
  }

  private ActivityLifecycle injectAppHelper(ActivityLifecycle instance) {
    ActivityLifecycle_MembersInjector.injectAppManager(instance, contextProvider.get());
    ActivityLifecycle_MembersInjector.injectApplication(instance, application);
    return instance;
  }

  private AppContext injectAppContext(AppContext instance) {
    // Uses the static setters with values built here instead of an AppContext_MembersInjector
    // instance.
    AppContext_MembersInjector.injectFirstCallbacks(instance, createAppHelper());
    AppContext_MembersInjector.injectSecondCallbacks(instance, cacheProvider.get());
    return instance;
  }

  private static final class Builder implements AppComponentBuilder {
    private Application application;

    private GlobalConfigModule appModule;

    @Override
    public Builder application(Application application) {
      // checkNotNull makes a null argument fail at this call with a NullPointerException rather
      // than later in build().
      this.application = Preconditions.checkNotNull(application);
      return this;
    }

    @Override
    public Builder appModule(GlobalConfigModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    @Override
    public AppComponent build() {
      // appModule is checked first, so when neither input is set the error names
      // GlobalConfigModule.
      if (appModule == null) {
        throw new IllegalStateException(GlobalConfigModule.class.getCanonicalName() + " must be set");
      }
      if (application == null) {
        throw new IllegalStateException(Application.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppComponent(this);
    }
  }
}
