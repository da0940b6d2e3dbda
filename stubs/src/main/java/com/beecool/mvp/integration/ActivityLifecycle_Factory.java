// Stand-in for the com.beecool.mvp MVP/DI framework (not served): written from the app's callers.
package com.beecool.mvp.integration;

public final class ActivityLifecycle_Factory {

    public static ActivityLifecycle newActivityLifecycle() {
        return new ActivityLifecycle();
    }
}
