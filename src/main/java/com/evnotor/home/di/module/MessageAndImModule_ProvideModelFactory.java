/*
 * Implements Dagger's Factory for MessageAndImContract.Model: get calls provideInstance, which
 * takes a MessageAndImModel from modelProvider and passes it through proxyProvideModel to
 * MessageAndImModule.provideModel. A null result makes checkNotNull throw a NullPointerException
 * carrying the given message; create and the public constructor produce the same factory.
 */
package com.evnotor.home.di.module;

import com.evnotor.home.mvp.contract.MessageAndImContract;
import com.evnotor.home.mvp.model.MessageAndImModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MessageAndImModule_ProvideModelFactory implements Factory<MessageAndImContract.Model> {
  private final MessageAndImModule module;

  private final Provider<MessageAndImModel> modelProvider;

  public MessageAndImModule_ProvideModelFactory(MessageAndImModule module,
      Provider<MessageAndImModel> modelProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
  }

  @Override
  public MessageAndImContract.Model get() {
    return provideInstance(module, modelProvider);
  }

  public static MessageAndImContract.Model provideInstance(MessageAndImModule module,
      Provider<MessageAndImModel> modelProvider) {
    // A new modelProvider.get() happens per call, so sharing of models depends on the provider's
    // scope.
    return proxyProvideModel(module, modelProvider.get());
  }

  public static MessageAndImModule_ProvideModelFactory create(MessageAndImModule module,
      Provider<MessageAndImModel> modelProvider) {
    return new MessageAndImModule_ProvideModelFactory(module, modelProvider);
  }

  /**
   * Works without a factory object; provideModel returns its argument, so the given model is
   * returned unchanged.
   */
  public static MessageAndImContract.Model proxyProvideModel(MessageAndImModule instance,
      MessageAndImModel model) {
    return Preconditions.checkNotNull(instance.provideModel(model), "Cannot return null from a non-@Nullable @Provides method");
  }
}
