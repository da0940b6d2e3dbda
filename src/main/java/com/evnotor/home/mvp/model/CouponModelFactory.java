/*
 * Dagger Factory for CouponModel. get() delegates to createModel, which resolves the
 * IRepositoryManager provider and constructs a fresh model on every call. The static create and
 * newInstance helpers build the factory from a Provider, or a model directly from a manager.
 */
package com.evnotor.home.mvp.model;

import com.beecool.mvp.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CouponModelFactory implements Factory {
    private final Provider<IRepositoryManager> provider;

    public CouponModelFactory(Provider<IRepositoryManager> provider) {

        this.provider = provider;
    }

    public CouponModel createModel() {
        return provideInstance(this.provider);
    }

    public static CouponModel provideInstance(Provider<IRepositoryManager> provider) {
        // provider.get() is called at each construction, not once when the factory is built.
        return new CouponModel(provider.get());
    }

    public static CouponModelFactory create(Provider<IRepositoryManager> provider) {
        return new CouponModelFactory(provider);
    }

    public static CouponModel newInstance(IRepositoryManager repositoryManager) {
        return new CouponModel(repositoryManager);
    }

    @Override
    public Object get() {
        return createModel();
    }
}
