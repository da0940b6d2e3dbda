/*
 * Fills the errorHandler field of a LookHouseRoutePresenter that is already built. injectMembers
 * fetches one handler from the provider per call and passes it to the static injectErrorHandler.
 * LookHouseRoutePresenter_Factory calls that same method after construction, so both paths set the
 * field in one place.
 */
package com.evnotor.home.mvp.presenter;

import javax.inject.Provider;

import dagger.MembersInjector;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class LookHouseRoutePresenter_MembersInjector
 implements MembersInjector<LookHouseRoutePresenter> {
  private final Provider<RxErrorHandler> errorHandlerProvider;

  public LookHouseRoutePresenter_MembersInjector(
      Provider<RxErrorHandler> errorHandlerProvider) {
    this.errorHandlerProvider = errorHandlerProvider;
  }

  public static MembersInjector<LookHouseRoutePresenter> create(
      Provider<RxErrorHandler> errorHandlerProvider) {
    return new LookHouseRoutePresenter_MembersInjector(errorHandlerProvider);
  }

  @Override
  public void injectMembers(LookHouseRoutePresenter instance) {
    injectErrorHandler(instance, errorHandlerProvider.get());
  }

  public static void injectErrorHandler(
      LookHouseRoutePresenter instance, RxErrorHandler errorHandler) {
    // This is a plain field write, so the field must remain non-private and in this package.
    instance.errorHandler = errorHandler;
  }
}
