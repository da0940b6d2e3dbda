/*
 * Creates WheatCirclePresenter objects from a model and a view, then places an error handler in
 * the new presenter through WheatCirclePresenter_MembersInjector.injectErrorHandler. get passes
 * the three stored providers to the static provideInstance. create wraps given providers in a
 * factory. newWheatCirclePresenter constructs without assigning a handler.
 */
package com.evnotor.home.mvp.presenter;

import javax.inject.Provider;

import com.evnotor.home.mvp.contract.WheatCircleContract;
import dagger.internal.Factory;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class WheatCirclePresenter_Factory implements Factory<WheatCirclePresenter> {
  private final Provider<WheatCircleContract.Model> modelProvider;

  private final Provider<WheatCircleContract.View2> viewProvider;

  private final Provider<RxErrorHandler> errorHandlerProvider;

  public WheatCirclePresenter_Factory(
      Provider<WheatCircleContract.Model> modelProvider,
      Provider<WheatCircleContract.View2> viewProvider,
      Provider<RxErrorHandler> errorHandlerProvider) {
    this.modelProvider = modelProvider;
    this.viewProvider = viewProvider;
    this.errorHandlerProvider = errorHandlerProvider;
  }

  @Override
  public WheatCirclePresenter get() {
    // Every call fetches fresh values from all three providers, so any sharing of the model, view
    // or handler comes from how those providers are bound.
    return provideInstance(modelProvider, viewProvider, errorHandlerProvider);
  }

  public static WheatCirclePresenter provideInstance(
      Provider<WheatCircleContract.Model> modelProvider,
      Provider<WheatCircleContract.View2> viewProvider,
      Provider<RxErrorHandler> errorHandlerProvider) {
    WheatCirclePresenter instance =
        new WheatCirclePresenter(modelProvider.get(), viewProvider.get());
    // Assigned only once the constructor has finished, so the constructor cannot rely on this
    // value having been set by this path.
    WheatCirclePresenter_MembersInjector.injectErrorHandler(instance, errorHandlerProvider.get());
    return instance;
  }

  public static WheatCirclePresenter_Factory create(
      Provider<WheatCircleContract.Model> modelProvider,
      Provider<WheatCircleContract.View2> viewProvider,
      Provider<RxErrorHandler> errorHandlerProvider) {
    return new WheatCirclePresenter_Factory(modelProvider, viewProvider, errorHandlerProvider);
  }

  /** Proxies {@link WheatCirclePresenter#WheatCirclePresenter(Model, View2)}. */
  public static WheatCirclePresenter newWheatCirclePresenter(
      WheatCircleContract.Model model, WheatCircleContract.View2 view) {
    // The returned presenter carries no errorHandler from this call. Set it afterwards, for
    // example with WheatCirclePresenter_MembersInjector.injectErrorHandler.
    return new WheatCirclePresenter(model, view);
  }
}
