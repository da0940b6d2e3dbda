/*
 * Dagger Factory for WheatCircleModel. get() returns createModel(), which asks the stored Provider
 * for an IRepositoryManager and constructs a new model each time. create and newInstance are
 * static shortcuts that build the factory from a Provider, or the model from a manager.
 */
package com.evnotor.home.mvp.model;

import com.beecool.mvp.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WheatCircleModelFactory implements Factory {
    private final Provider<IRepositoryManager> provider;

    public WheatCircleModelFactory(Provider<IRepositoryManager> provider) {

        this.provider = provider;
    }

    public WheatCircleModel createModel() {
        return provideInstance(this.provider);
    }

    public static WheatCircleModel provideInstance(Provider<IRepositoryManager> provider) {
        return new WheatCircleModel(provider.get());
    }

    public static WheatCircleModelFactory create(Provider<IRepositoryManager> provider) {
        return new WheatCircleModelFactory(provider);
    }

    public static WheatCircleModel newInstance(IRepositoryManager repositoryManager) {
        return new WheatCircleModel(repositoryManager);
    }

    @Override
    public Object get() {
        return createModel();
    }
}
