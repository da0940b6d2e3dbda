// Stand-in for the com.beecool.mvp MVP/DI framework (not served): written from the app's callers.
package com.beecool.mvp.integration;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class RepositoryManager_Factory implements Factory<RepositoryManager> {
    private final Provider<Retrofit> retrofitProvider;

    public RepositoryManager_Factory(Provider<Retrofit> retrofitProvider) {
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public RepositoryManager get() {
        return new RepositoryManager(retrofitProvider);
    }

    public static RepositoryManager_Factory create(Provider<Retrofit> retrofitProvider) {
        return new RepositoryManager_Factory(retrofitProvider);
    }
}
