/*
 * Implements Dagger's Factory for CouponContract.Model: get calls provideInstance, which takes a
 * CouponModel from modelProvider and passes it through proxyProvideModel to
 * CouponModule.provideModel. A null result makes checkNotNull throw a NullPointerException with
 * the given message.
 */
package com.evnotor.home.di.module;

import com.evnotor.home.mvp.contract.CouponContract;
import com.evnotor.home.mvp.model.CouponModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CouponModule_ProvideModelFactory implements Factory<CouponContract.Model> {
  private final CouponModule module;

  private final Provider<CouponModel> modelProvider;

  public CouponModule_ProvideModelFactory(CouponModule module,
      Provider<CouponModel> modelProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
  }

  @Override
  public CouponContract.Model get() {
    return provideInstance(module, modelProvider);
  }

  public static CouponContract.Model provideInstance(CouponModule module,
      Provider<CouponModel> modelProvider) {
    // Calls modelProvider.get() on every call, so whether models are shared depends on that
    // provider's scope.
    return proxyProvideModel(module, modelProvider.get());
  }

  public static CouponModule_ProvideModelFactory create(CouponModule module,
      Provider<CouponModel> modelProvider) {
    return new CouponModule_ProvideModelFactory(module, modelProvider);
  }

  /**
   * Usable without a factory object; since provideModel returns its argument, the given model
   * comes back unchanged.
   */
  public static CouponContract.Model proxyProvideModel(CouponModule instance, CouponModel model) {
    return Preconditions.checkNotNull(instance.provideModel(model), "Cannot return null from a non-@Nullable @Provides method");
  }
}
