// Stand-in for the com.beecool.mvp MVP/DI framework (not served): written from the app's callers.
package com.beecool.mvp.integration;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * Activity 栈：由 ActivityLifecycle 在 Activity 创建、恢复、停止、销毁时维护，
 * 可取当前 Activity、按类查找和关闭 Activity。
 */
public final class AppManager {
    private static volatile AppManager sAppManager;

    private final List<Activity> mActivityList = new LinkedList<>();
    private Activity mCurrentActivity;

    private AppManager() {
    }

    public static AppManager getAppManager() {
        if (sAppManager == null) {
            synchronized (AppManager.class) {
                if (sAppManager == null) {
                    sAppManager = new AppManager();
                }
            }
        }
        return sAppManager;
    }

    /** 所有未销毁的 Activity，按创建顺序 */
    public List<Activity> getActivityList() {
        return mActivityList;
    }

    public void addActivity(Activity activity) {
        synchronized (AppManager.class) {
            if (!mActivityList.contains(activity)) {
                mActivityList.add(activity);
            }
        }
    }

    public void removeActivity(Activity activity) {
        synchronized (AppManager.class) {
            mActivityList.remove(activity);
        }
    }

    /** 当前在前台的 Activity，没有时为 null */
    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    public void setCurrentActivity(Activity currentActivity) {
        this.mCurrentActivity = currentActivity;
    }

    /** 关闭该类的所有 Activity */
    public void finishActivity(Class<?> activityClass) {
        synchronized (AppManager.class) {
            for (Activity activity : new LinkedList<>(mActivityList)) {
                if (activity.getClass().equals(activityClass)) {
                    activity.finish();
                }
            }
        }
    }
}
