/*
 * Writes an RxErrorHandler into a WheatCirclePresenter after it has been constructed.
 * injectMembers gets one handler from the provider each call and passes it to the static
 * injectErrorHandler. WheatCirclePresenter_Factory reuses that method after construction.
 */
package com.evnotor.home.mvp.presenter;

import javax.inject.Provider;

import dagger.MembersInjector;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class WheatCirclePresenter_MembersInjector
 implements MembersInjector<WheatCirclePresenter> {
  private final Provider<RxErrorHandler> errorHandlerProvider;

  public WheatCirclePresenter_MembersInjector(
      Provider<RxErrorHandler> errorHandlerProvider) {
    this.errorHandlerProvider = errorHandlerProvider;
  }

  public static MembersInjector<WheatCirclePresenter> create(
      Provider<RxErrorHandler> errorHandlerProvider) {
    return new WheatCirclePresenter_MembersInjector(errorHandlerProvider);
  }

  @Override
  public void injectMembers(WheatCirclePresenter instance) {
    injectErrorHandler(instance, errorHandlerProvider.get());
  }

  public static void injectErrorHandler(
      WheatCirclePresenter instance, RxErrorHandler errorHandler) {
    // Direct field access, so errorHandler must not become private or move out of this package.
    instance.errorHandler = errorHandler;
  }
}
