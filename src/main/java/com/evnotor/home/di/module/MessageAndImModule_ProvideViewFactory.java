/*
 * Implements Dagger's Factory for MessageAndImContract.View2: each get goes through
 * provideInstance and proxyProvideView to MessageAndImModule.provideView, returning the view the
 * module was constructed with. When that view is null, checkNotNull throws a NullPointerException
 * with the given message.
 */
package com.evnotor.home.di.module;

import com.evnotor.home.mvp.contract.MessageAndImContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MessageAndImModule_ProvideViewFactory implements Factory<MessageAndImContract.View2> {
  private final MessageAndImModule module;

  public MessageAndImModule_ProvideViewFactory(MessageAndImModule module) {
    this.module = module;
  }

  @Override
  public MessageAndImContract.View2 get() {
    return provideInstance(module);
  }

  public static MessageAndImContract.View2 provideInstance(MessageAndImModule module) {
    return proxyProvideView(module);
  }

  public static MessageAndImModule_ProvideViewFactory create(MessageAndImModule module) {
    return new MessageAndImModule_ProvideViewFactory(module);
  }

  /**
   * Static route that needs no factory instance; applies the same null check as get.
   */
  public static MessageAndImContract.View2 proxyProvideView(MessageAndImModule instance) {
    return Preconditions.checkNotNull(instance.provideView(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
