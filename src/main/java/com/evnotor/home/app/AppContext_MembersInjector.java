/*
 * Writes two ActivityLifecycleCallbacks into an AppContext, each taken from its own Provider.
 * injectMembers casts its argument and defers to injectFields, which calls get() on both providers
 * in turn and stores the results through the two static setters. Those setters are public, so a
 * component can also call them directly with values it built itself.
 */
package com.evnotor.home.app;

import android.app.Application;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AppContext_MembersInjector implements MembersInjector  {
    private final Provider<Application.ActivityLifecycleCallbacks> callbacks1Provider;
    private final Provider<Application.ActivityLifecycleCallbacks> callbacks2Provider;

    /**
     * Any argument that is not an AppContext fails here with a ClassCastException.
     */
    @Override
    public void injectMembers(Object instance) {
        injectFields((AppContext) instance);
    }
    
    public AppContext_MembersInjector(Provider<Application.ActivityLifecycleCallbacks> callbacks1Provider,
                                      Provider<Application.ActivityLifecycleCallbacks> callbacks2Provider) {
        this.callbacks1Provider = callbacks1Provider;
        this.callbacks2Provider = callbacks2Provider;
    }
    
    public static MembersInjector<AppContext > create(Provider<Application.ActivityLifecycleCallbacks> callbacks1Provider,
                                                               Provider<Application.ActivityLifecycleCallbacks> callbacks2Provider) {

        return new AppContext_MembersInjector(callbacks1Provider, callbacks2Provider);
    }
    
    public void injectFields(AppContext instance) {
        // The first provider fills activityLifecycleCallbacks and the second fills
        // rxLifecycleCallbacks; get() runs once per field on each injection.
        injectFirstCallbacks(instance, callbacks1Provider.get());
        injectSecondCallbacks(instance, callbacks2Provider.get());
    }

    public static void injectFirstCallbacks(AppContext instance, Application.ActivityLifecycleCallbacks activityLifecycleCallbacks) {
        instance.activityLifecycleCallbacks = activityLifecycleCallbacks;
    }

    public static void injectSecondCallbacks(AppContext instance, Application.ActivityLifecycleCallbacks rxLifecycleCallbacks) {
        instance.rxLifecycleCallbacks = rxLifecycleCallbacks;
    }

}
