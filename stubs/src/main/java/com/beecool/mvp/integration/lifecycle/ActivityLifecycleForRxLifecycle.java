// Stand-in for the com.beecool.mvp MVP/DI framework (not served): written from the app's callers.
package com.beecool.mvp.integration.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.trello.rxlifecycle2.android.ActivityEvent;

import javax.inject.Provider;

/**
 * 把 Activity 的生命周期事件发给实现了 ActivityLifecycleable 的 Activity 的事件流，
 * 并为 FragmentActivity 注册 Fragment 的生命周期回调。
 */
public class ActivityLifecycleForRxLifecycle implements Application.ActivityLifecycleCallbacks {
    private final Provider<FragmentLifecycleForRxLifecycle> mFragmentLifecycle;

    public ActivityLifecycleForRxLifecycle(Provider<FragmentLifecycleForRxLifecycle> fragmentLifecycle) {
        this.mFragmentLifecycle = fragmentLifecycle;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        obtainSubject(activity, ActivityEvent.CREATE);
        if (activity instanceof FragmentActivity) {
            ((FragmentActivity) activity).getSupportFragmentManager()
                    .registerFragmentLifecycleCallbacks(mFragmentLifecycle.get(), true);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        obtainSubject(activity, ActivityEvent.START);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        obtainSubject(activity, ActivityEvent.RESUME);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        obtainSubject(activity, ActivityEvent.PAUSE);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        obtainSubject(activity, ActivityEvent.STOP);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        obtainSubject(activity, ActivityEvent.DESTROY);
    }

    private void obtainSubject(Activity activity, ActivityEvent event) {
        if (activity instanceof ActivityLifecycleable) {
            ((ActivityLifecycleable) activity).provideLifecycleSubject().onNext(event);
        }
    }
}
