// Stand-in for the com.beecool.mvp MVP/DI framework (not served): written from the app's callers.
package com.beecool.mvp.integration.lifecycle;

import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.subjects.Subject;

/** 提供 Activity 生命周期事件流，供 RxLifecycle 绑定 */
public interface ActivityLifecycleable {

    Subject<ActivityEvent> provideLifecycleSubject();
}
