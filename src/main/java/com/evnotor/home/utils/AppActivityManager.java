/*
 * Keeps a static stack of registered activities and tracks when the app goes to and returns from
 * background. Lifecycle callbacks feed both: creation pushes onto the stack, destruction removes,
 * and a started counter marks the background switch. The finish methods remove an entry before
 * calling finish, so the later destroy callback finds nothing left to remove. Callers reach the
 * single instance through getInstance.
 */
package com.evnotor.home.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.talrabex.lib.core.StatInterface;

import java.util.Iterator;
import java.util.Stack;
import java.util.UUID;

/**
 * Activity管理类。
 */
public class AppActivityManager implements Application.ActivityLifecycleCallbacks {
    /**
     * Static, but created only in the constructor; its last element is the most recently added
     * activity.
     */
    private static Stack<Activity> activities;

    private int startedCount;
    private boolean wentToBackground;

    /**
     * The holder class is loaded, and the instance built, only on the first getInstance call.
     */
    private static class InstanceHolder {
        private static final AppActivityManager INSTANCE = new AppActivityManager();
    }

    public static AppActivityManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private AppActivityManager() {
        if (activities == null) {
            activities = new Stack<>();
        }
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    private void removeActivity(Activity activity) {
        if (activity != null) {
            activities.remove(activity);
        }
    }

    /**
     * @return 栈顶的{@code activity}，出错时为{@code null}
     */
    public Activity currentActivity() {
        // lastElement throws when the stack is empty, and the catch turns that into null.
        try {
            synchronized (AppActivityManager.class) {
                return activities.lastElement();
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 从集合中移除并结束{@code activity}。
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            activities.remove(activity);
            activity.finish();
        }
    }

    /**
     * 从集合中删除并结束{@code activity}类实例的所有项。
     */
    public void finishAllOf(Class<?> _class) {
        try {
            // Uses the iterator's remove so entries can be dropped during the walk; matching is by
            // exact class, so subclasses of _class stay.
            for (Iterator<Activity> iterator = activities.iterator(); iterator.hasNext(); ) {
                Activity activity = iterator.next();
                if (activity == null) {
                    iterator.remove();
                    continue;
                }
                if (activity.getClass().equals(_class)) {
                    iterator.remove();
                    activity.finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 完成所有 {@code activity} 实例。
     */
    public void finishAll() {
        try {
            // Each pass takes the top and finishActivity removes it, so the stack shrinks by one
            // per pass until empty.
            while (!activities.isEmpty()) {
                Activity activity = currentActivity();
                if (null != activity) {
                    finishActivity(activity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 完成所有相对于{@code activity}类实例除外的实例。
     * 也就是说...保留一些。
     *
     * @param _class {@code activity}类实例不需要被完成。
     */
    public void finishAllExcept(Class<?> _class) {
        // Walks from the top down so removing index i shifts none of the lower indices still to
        // visit; with size 3, removing index 2 leaves 0 and 1 in place.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (activity != null && !activity.getClass().equals(_class)) {
                finishActivity(activity);
            }
        }
    }

    /**
     * 完成除了 {@code instance} 之外的其他活动和当前活动类实例。
     * 也就是说...保留一些。
     *
     * @param instance {@code activity} instance need to save.
     * @param _class   与前一个活动类实例的意思相同。
     */
    public void finishOthersExcept(Activity instance, Class<?> _class) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            // The given instance is kept by identity and every activity of exactly _class by
            // class.
            if (activity != null && activity != instance
                    && !activity.getClass().equals(_class)) {
                finishActivity(activity);
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        addActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Only the first resume after going to background passes, since the flag is cleared below;
        // launch does not enter here because the flag starts false.
        if (wentToBackground) {
            //从后台回到前台
            StatInterface.recordAppStart();
            long lastRunInBackgroundTime = AppPrefs.getRunInBackgroundTime();
            long diff = System.currentTimeMillis() - lastRunInBackgroundTime;
            //后台运行超过1个小时，重新生成UUID
            if (diff >= 60 * 60 * 1000) {
                StatInterface.setUUID(UUID.randomUUID().toString());
            }
            wentToBackground = false;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    /**
     * 所有 activity 都停止时视为进入后台，记录时间。
     */
    @Override
    public void onActivityStopped(Activity activity) {
        // Reaching 0 means every started activity has stopped; the time stored here is read back
        // on the next resume.
        startedCount--;
        if (startedCount == 0) {
            //进入后台
            AppPrefs.setRunInBackgroundTime(System.currentTimeMillis());
            wentToBackground = true;
            StatInterface.recordAppEnd();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        removeActivity(activity);
    }

}
