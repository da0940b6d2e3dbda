// Stand-in for the com.beecool.mvp MVP/DI framework (not served): written from the app's callers.
package com.beecool.mvp.integration;

import android.app.Application;

public final class ActivityLifecycle_MembersInjector {

    public static void injectAppManager(ActivityLifecycle instance, AppManager appManager) {
        instance.mAppManager = appManager;
    }

    public static void injectApplication(ActivityLifecycle instance, Application application) {
        instance.mApplication = application;
    }
}
