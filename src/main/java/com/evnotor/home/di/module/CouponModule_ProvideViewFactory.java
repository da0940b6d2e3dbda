/*
 * Implements Dagger's Factory for CouponContract.View2: each get runs provideInstance and
 * proxyProvideView, which return the view CouponModule was built with. If that view is null,
 * checkNotNull throws a NullPointerException with the given message.
 */
package com.evnotor.home.di.module;

import com.evnotor.home.mvp.contract.CouponContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CouponModule_ProvideViewFactory implements Factory<CouponContract.View2> {
  private final CouponModule module;

  public CouponModule_ProvideViewFactory(CouponModule module) {
    this.module = module;
  }

  @Override
  public CouponContract.View2 get() {
    return provideInstance(module);
  }

  public static CouponContract.View2 provideInstance(CouponModule module) {
    return proxyProvideView(module);
  }

  public static CouponModule_ProvideViewFactory create(CouponModule module) {
    return new CouponModule_ProvideViewFactory(module);
  }

  public static CouponContract.View2 proxyProvideView(CouponModule instance) {
    return Preconditions.checkNotNull(instance.provideView(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
