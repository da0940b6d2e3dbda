/*
 * Sets the RxErrorHandler field on a CouponPresenter that already exists. injectMembers takes one
 * handler from the stored provider per call and passes it to the static injectErrorHandler, which
 * callers can also use directly.
 */
package com.evnotor.home.mvp.presenter;

import javax.inject.Provider;

import dagger.MembersInjector;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class CouponPresenter_MembersInjector
 implements MembersInjector<CouponPresenter> {
  private final Provider<RxErrorHandler> errorHandlerProvider;

  public CouponPresenter_MembersInjector(Provider<RxErrorHandler> errorHandlerProvider) {
    this.errorHandlerProvider = errorHandlerProvider;
  }

  public static MembersInjector<CouponPresenter> create(
      Provider<RxErrorHandler> errorHandlerProvider) {
    return new CouponPresenter_MembersInjector(errorHandlerProvider);
  }

  @Override
  public void injectMembers(CouponPresenter instance) {
    injectErrorHandler(instance, errorHandlerProvider.get());
  }

  public static void injectErrorHandler(
      CouponPresenter instance, RxErrorHandler errorHandler) {
    // This is a direct field write, so errorHandler must stay non-private and reachable from this
    // package for this line to compile.
    instance.errorHandler = errorHandler;
  }
}
