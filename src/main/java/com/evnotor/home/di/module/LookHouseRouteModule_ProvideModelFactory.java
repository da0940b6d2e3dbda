/*
 * Implements Dagger's Factory for LookHouseRouteContract.Model: get delegates to provideInstance,
 * which draws a LookHouseRouteModel from modelProvider and hands it through proxyProvideModel to
 * LookHouseRouteModule.provideModel. checkNotNull turns a null result into a NullPointerException
 * with the given message; create and the public constructor build the same factory.
 */
package com.evnotor.home.di.module;

import com.evnotor.home.mvp.contract.LookHouseRouteContract;
import com.evnotor.home.mvp.model.LookHouseRouteModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LookHouseRouteModule_ProvideModelFactory implements Factory<LookHouseRouteContract.Model> {
  private final LookHouseRouteModule module;

  private final Provider<LookHouseRouteModel> modelProvider;

  public LookHouseRouteModule_ProvideModelFactory(LookHouseRouteModule module,
      Provider<LookHouseRouteModel> modelProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
  }

  @Override
  public LookHouseRouteContract.Model get() {
    return provideInstance(module, modelProvider);
  }

  public static LookHouseRouteContract.Model provideInstance(LookHouseRouteModule module,
      Provider<LookHouseRouteModel> modelProvider) {
    // modelProvider.get() runs on every call, so the provider's scope decides whether one model is
    // shared.
    return proxyProvideModel(module, modelProvider.get());
  }

  public static LookHouseRouteModule_ProvideModelFactory create(LookHouseRouteModule module,
      Provider<LookHouseRouteModel> modelProvider) {
    return new LookHouseRouteModule_ProvideModelFactory(module, modelProvider);
  }

  /**
   * Usable without a factory object; provideModel returns its argument, so the given model comes
   * back as is.
   */
  public static LookHouseRouteContract.Model proxyProvideModel(LookHouseRouteModule instance, LookHouseRouteModel model) {
    return Preconditions.checkNotNull(instance.provideModel(model), "Cannot return null from a non-@Nullable @Provides method");
  }
}
