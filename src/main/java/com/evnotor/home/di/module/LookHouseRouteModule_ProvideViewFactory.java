/*
 * Implements Dagger's Factory for LookHouseRouteContract.View2: every get passes through
 * provideInstance and proxyProvideView to LookHouseRouteModule.provideView, returning the view the
 * module was created with. A null view makes checkNotNull throw a NullPointerException with the
 * given message.
 */
package com.evnotor.home.di.module;

import com.evnotor.home.mvp.contract.LookHouseRouteContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LookHouseRouteModule_ProvideViewFactory implements Factory<LookHouseRouteContract.View2> {
  private final LookHouseRouteModule module;

  public LookHouseRouteModule_ProvideViewFactory(LookHouseRouteModule module) {
    this.module = module;
  }

  @Override
  public LookHouseRouteContract.View2 get() {
    return provideInstance(module);
  }

  public static LookHouseRouteContract.View2 provideInstance(LookHouseRouteModule module) {
    return proxyProvideView(module);
  }

  public static LookHouseRouteModule_ProvideViewFactory create(LookHouseRouteModule module) {
    return new LookHouseRouteModule_ProvideViewFactory(module);
  }

  public static LookHouseRouteContract.View2 proxyProvideView(LookHouseRouteModule instance) {
    return Preconditions.checkNotNull(instance.provideView(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
