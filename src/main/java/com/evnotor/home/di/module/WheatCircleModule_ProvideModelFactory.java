/*
 * Implements Dagger's Factory for WheatCircleContract.Model: get delegates to provideInstance,
 * which fetches a WheatCircleModel from modelProvider and hands it through proxyProvideModel to
 * WheatCircleModule.provideModel. checkNotNull turns a null result into a NullPointerException
 * with the given message; create and the public constructor build the same factory.
 */
package com.evnotor.home.di.module;

import com.evnotor.home.mvp.contract.WheatCircleContract;
import com.evnotor.home.mvp.model.WheatCircleModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WheatCircleModule_ProvideModelFactory implements Factory<WheatCircleContract.Model> {
  private final WheatCircleModule module;

  private final Provider<WheatCircleModel> modelProvider;

  public WheatCircleModule_ProvideModelFactory(WheatCircleModule module,
      Provider<WheatCircleModel> modelProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
  }

  @Override
  public WheatCircleContract.Model get() {
    return provideInstance(module, modelProvider);
  }

  public static WheatCircleContract.Model provideInstance(WheatCircleModule module,
      Provider<WheatCircleModel> modelProvider) {
    // Each call runs modelProvider.get(), so the provider's scope decides whether models are
    // shared.
    return proxyProvideModel(module, modelProvider.get());
  }

  public static WheatCircleModule_ProvideModelFactory create(WheatCircleModule module,
      Provider<WheatCircleModel> modelProvider) {
    return new WheatCircleModule_ProvideModelFactory(module, modelProvider);
  }

  /**
   * Usable without a factory object; since provideModel returns its argument, the given model
   * comes back unchanged.
   */
  public static WheatCircleContract.Model proxyProvideModel(WheatCircleModule instance,
      WheatCircleModel model) {
    return Preconditions.checkNotNull(instance.provideModel(model), "Cannot return null from a non-@Nullable @Provides method");
  }
}
