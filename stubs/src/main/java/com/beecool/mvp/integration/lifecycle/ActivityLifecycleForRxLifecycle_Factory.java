// Stand-in for the com.beecool.mvp MVP/DI framework (not served): written from the app's callers.
package com.beecool.mvp.integration.lifecycle;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ActivityLifecycleForRxLifecycle_Factory implements Factory<ActivityLifecycleForRxLifecycle> {
    private final Provider<FragmentLifecycleForRxLifecycle> fragmentLifecycleProvider;

    public ActivityLifecycleForRxLifecycle_Factory(Provider<FragmentLifecycleForRxLifecycle> fragmentLifecycleProvider) {
        this.fragmentLifecycleProvider = fragmentLifecycleProvider;
    }

    @Override
    public ActivityLifecycleForRxLifecycle get() {
        return new ActivityLifecycleForRxLifecycle(fragmentLifecycleProvider);
    }

    public static ActivityLifecycleForRxLifecycle_Factory create(Provider<FragmentLifecycleForRxLifecycle> fragmentLifecycleProvider) {
        return new ActivityLifecycleForRxLifecycle_Factory(fragmentLifecycleProvider);
    }
}
