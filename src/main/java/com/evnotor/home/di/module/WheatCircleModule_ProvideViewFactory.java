/*
 * Implements Dagger's Factory for WheatCircleContract.View2: every get passes through
 * provideInstance and proxyProvideView to WheatCircleModule.provideView, returning the view the
 * module holds. A null view makes checkNotNull throw a NullPointerException with the given
 * message.
 */
package com.evnotor.home.di.module;

import com.evnotor.home.mvp.contract.WheatCircleContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class WheatCircleModule_ProvideViewFactory implements Factory<WheatCircleContract.View2> {
  private final WheatCircleModule module;

  public WheatCircleModule_ProvideViewFactory(WheatCircleModule module) {
    this.module = module;
  }

  @Override
  public WheatCircleContract.View2 get() {
    return provideInstance(module);
  }

  public static WheatCircleContract.View2 provideInstance(WheatCircleModule module) {
    return proxyProvideView(module);
  }

  public static WheatCircleModule_ProvideViewFactory create(WheatCircleModule module) {
    return new WheatCircleModule_ProvideViewFactory(module);
  }

  /**
   * Static path needing no factory instance; performs the same null check as get.
   */
  public static WheatCircleContract.View2 proxyProvideView(WheatCircleModule instance) {
    return Preconditions.checkNotNull(instance.provideView(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
