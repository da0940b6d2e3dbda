/*
 * Builds LookHouseRoutePresenter objects in two steps. First the constructor receives a model and
 * a view, then the error handler is written into its field through
 * LookHouseRoutePresenter_MembersInjector. get hands the three stored providers to the static
 * provideInstance. create wraps providers in a new factory. newLookHouseRoutePresenter only
 * constructs, so its result has no handler set.
 */
package com.evnotor.home.mvp.presenter;

import javax.inject.Provider;

import com.evnotor.home.mvp.contract.LookHouseRouteContract;
import dagger.internal.Factory;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class LookHouseRoutePresenter_Factory implements Factory<LookHouseRoutePresenter> {
  private final Provider<LookHouseRouteContract.Model> modelProvider;

  private final Provider<LookHouseRouteContract.View2> viewProvider;

  private final Provider<RxErrorHandler> errorHandlerProvider;

  public LookHouseRoutePresenter_Factory(
      Provider<LookHouseRouteContract.Model> modelProvider,
      Provider<LookHouseRouteContract.View2> viewProvider,
      Provider<RxErrorHandler> errorHandlerProvider) {
    this.modelProvider = modelProvider;
    this.viewProvider = viewProvider;
    this.errorHandlerProvider = errorHandlerProvider;
  }

  @Override
  public LookHouseRoutePresenter get() {
    // Each call asks every provider again, so whether presenters share a model, view or handler
    // depends on how those providers are bound.
    return provideInstance(modelProvider, viewProvider, errorHandlerProvider);
  }

  public static LookHouseRoutePresenter provideInstance(
      Provider<LookHouseRouteContract.Model> modelProvider,
      Provider<LookHouseRouteContract.View2> viewProvider,
      Provider<RxErrorHandler> errorHandlerProvider) {
    LookHouseRoutePresenter instance =
        new LookHouseRoutePresenter(modelProvider.get(), viewProvider.get());
    // This runs after the constructor returns, so the constructor body executes before
    // errorHandler is assigned.
    LookHouseRoutePresenter_MembersInjector.injectErrorHandler(
        instance, errorHandlerProvider.get());
    return instance;
  }

  public static LookHouseRoutePresenter_Factory create(
      Provider<LookHouseRouteContract.Model> modelProvider,
      Provider<LookHouseRouteContract.View2> viewProvider,
      Provider<RxErrorHandler> errorHandlerProvider) {
    return new LookHouseRoutePresenter_Factory(modelProvider, viewProvider, errorHandlerProvider);
  }

  /** Proxies {@link LookHouseRoutePresenter#LookHouseRoutePresenter(Model, View2)}. */
  public static LookHouseRoutePresenter newLookHouseRoutePresenter(
      LookHouseRouteContract.Model model, LookHouseRouteContract.View2 view) {
    // The result has no errorHandler. A caller taking this path has to set it itself, for example
    // with LookHouseRoutePresenter_MembersInjector.injectErrorHandler.
    return new LookHouseRoutePresenter(model, view);
  }
}
