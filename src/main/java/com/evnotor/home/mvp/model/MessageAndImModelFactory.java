/*
 * Dagger Factory for MessageAndImModel. get() calls createModel, which resolves the stored
 * IRepositoryManager Provider and constructs a new model per call. create wraps a Provider in a
 * factory, and newInstance builds a model directly from a manager already in hand.
 */
package com.evnotor.home.mvp.model;

import com.beecool.mvp.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MessageAndImModelFactory implements Factory {
    /**
     * Resolved lazily, once per model built.
     */
    private final Provider<IRepositoryManager> provider;

    public MessageAndImModelFactory(Provider<IRepositoryManager> provider) {

        this.provider = provider;
    }

    public MessageAndImModel createModel() {
        return provideInstance(this.provider);
    }

    public static MessageAndImModel provideInstance(Provider<IRepositoryManager> provider) {
        return new MessageAndImModel(provider.get());
    }

    public static MessageAndImModelFactory create(Provider<IRepositoryManager> provider) {
        return new MessageAndImModelFactory(provider);
    }

    public static MessageAndImModel newInstance(IRepositoryManager repositoryManager) {
        return new MessageAndImModel(repositoryManager);
    }

    @Override
    public Object get() {
        return createModel();
    }
}
