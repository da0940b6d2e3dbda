/*
 * Dagger Factory for LookHouseRouteModel. get() goes through createModel and provideInstance,
 * which pull an IRepositoryManager from the stored Provider and build a new model each time.
 * newInstance skips the Provider when a manager is already at hand.
 */
package com.evnotor.home.mvp.model;

import com.beecool.mvp.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LookHouseRouteModelFactory implements Factory {
    /**
     * Held for the factory's lifetime and queried again on every get().
     */
    private final Provider<IRepositoryManager> provider;

    public LookHouseRouteModelFactory(Provider<IRepositoryManager> provider) {

        this.provider = provider;
    }

    public LookHouseRouteModel createModel() {
        return provideInstance(this.provider);
    }

    public static LookHouseRouteModel provideInstance(Provider<IRepositoryManager> provider) {
        return new LookHouseRouteModel(provider.get());
    }

    public static LookHouseRouteModelFactory create(Provider<IRepositoryManager> provider) {
        return new LookHouseRouteModelFactory(provider);
    }

    public static LookHouseRouteModel newInstance(IRepositoryManager repositoryManager) {
        return new LookHouseRouteModel(repositoryManager);
    }

    @Override
    public Object get() {
        return createModel();
    }
}
