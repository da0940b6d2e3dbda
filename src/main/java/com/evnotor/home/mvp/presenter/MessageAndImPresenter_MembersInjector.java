/*
 * Assigns the RxErrorHandler field of an existing MessageAndImPresenter. injectMembers pulls one
 * handler from the stored provider per call and forwards it to the static injectErrorHandler.
 * MessageAndImPresenter_Factory also calls that method after construction.
 */
package com.evnotor.home.mvp.presenter;

import javax.inject.Provider;

import dagger.MembersInjector;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class MessageAndImPresenter_MembersInjector
 implements MembersInjector<MessageAndImPresenter> {
  private final Provider<RxErrorHandler> errorHandlerProvider;

  public MessageAndImPresenter_MembersInjector(
      Provider<RxErrorHandler> errorHandlerProvider) {
    this.errorHandlerProvider = errorHandlerProvider;
  }

  public static MembersInjector<MessageAndImPresenter> create(
      Provider<RxErrorHandler> errorHandlerProvider) {
    return new MessageAndImPresenter_MembersInjector(errorHandlerProvider);
  }

  @Override
  public void injectMembers(MessageAndImPresenter instance) {
    injectErrorHandler(instance, errorHandlerProvider.get());
  }

  public static void injectErrorHandler(
      MessageAndImPresenter instance, RxErrorHandler errorHandler) {
    // A direct write into the presenter's field, which therefore has to stay non-private and
    // within this package.
    instance.errorHandler = errorHandler;
  }
}
