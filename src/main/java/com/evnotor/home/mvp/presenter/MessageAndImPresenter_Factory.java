/*
 * Produces MessageAndImPresenter instances by calling the constructor with a model and a view,
 * then setting the error handler with MessageAndImPresenter_MembersInjector.injectErrorHandler.
 * get delegates to the static provideInstance with the stored providers. create builds a factory
 * from providers. newMessageAndImPresenter skips the handler step entirely.
 */
package com.evnotor.home.mvp.presenter;

import javax.inject.Provider;

import com.evnotor.home.mvp.contract.MessageAndImContract;
import dagger.internal.Factory;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class MessageAndImPresenter_Factory implements Factory<MessageAndImPresenter> {
  private final Provider<MessageAndImContract.Model> modelProvider;

  private final Provider<MessageAndImContract.View2> viewProvider;

  private final Provider<RxErrorHandler> errorHandlerProvider;

  public MessageAndImPresenter_Factory(
      Provider<MessageAndImContract.Model> modelProvider,
      Provider<MessageAndImContract.View2> viewProvider,
      Provider<RxErrorHandler> errorHandlerProvider) {
    this.modelProvider = modelProvider;
    this.viewProvider = viewProvider;
    this.errorHandlerProvider = errorHandlerProvider;
  }

  @Override
  public MessageAndImPresenter get() {
    // The providers are queried anew on each call, so reuse of the model, view or handler across
    // presenters is decided by their bindings, not here.
    return provideInstance(modelProvider, viewProvider, errorHandlerProvider);
  }

  public static MessageAndImPresenter provideInstance(
      Provider<MessageAndImContract.Model> modelProvider,
      Provider<MessageAndImContract.View2> viewProvider,
      Provider<RxErrorHandler> errorHandlerProvider) {
    MessageAndImPresenter instance =
        new MessageAndImPresenter(modelProvider.get(), viewProvider.get());
    // Field injection follows construction, so errorHandler is not yet assigned by this path while
    // the constructor body runs.
    MessageAndImPresenter_MembersInjector.injectErrorHandler(instance, errorHandlerProvider.get());
    return instance;
  }

  public static MessageAndImPresenter_Factory create(
      Provider<MessageAndImContract.Model> modelProvider,
      Provider<MessageAndImContract.View2> viewProvider,
      Provider<RxErrorHandler> errorHandlerProvider) {
    return new MessageAndImPresenter_Factory(modelProvider, viewProvider, errorHandlerProvider);
  }

  /** Proxies {@link MessageAndImPresenter#MessageAndImPresenter(Model, View2)}. */
  public static MessageAndImPresenter newMessageAndImPresenter(
      MessageAndImContract.Model model, MessageAndImContract.View2 view) {
    // Nothing here sets errorHandler on the returned presenter. It must be assigned separately,
    // for example through MessageAndImPresenter_MembersInjector.injectErrorHandler.
    return new MessageAndImPresenter(model, view);
  }
}
