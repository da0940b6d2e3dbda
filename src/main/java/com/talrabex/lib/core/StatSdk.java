/*
 * Process-wide facade for statistics calls. One instance, built from the application context,
 * holds a StaticsManagerImpl and passes each public method straight to the matching StaticsManager
 * method, adding no logic of its own.
 */
package com.talrabex.lib.core;

import android.content.Context;

import java.util.HashMap;

/**
 * 统计Sdk入口：{@link StatInterface} 的各项调用都转给 {@link StaticsManagerImpl}
 */
public class StatSdk {

    private static StatSdk sInstance;

    private final StaticsManager mStaticsManager;

    private StatSdk(Context context) {
        // The application context lets the singleton outlive any Activity passed in.
        mStaticsManager = new StaticsManagerImpl(context.getApplicationContext());
    }

    /**
     * Synchronized so only one manager is created. The context given on later calls is not used.
     */
    public static synchronized StatSdk getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new StatSdk(context);
        }
        return sInstance;
    }

    public boolean init(int appId, String assetName) {
        // Returns whatever onInit reports, with no checks added here.
        return mStaticsManager.onInit(appId, assetName);
    }

    public void recordAppStart() {
        mStaticsManager.onRecordAppStart();
    }

    public void recordAppEnd() {
        mStaticsManager.onRecordAppEnd();
    }

    public void recordPageStart(Context context) {
        mStaticsManager.onRecordPageStart(context);
    }

    public void recordPageEnd() {
        mStaticsManager.onRecordPageEnd();
    }

    public void send() {
        mStaticsManager.onSend();
    }

    public void setPageParameter(String key, String value) {
        mStaticsManager.onPageParams(key, value);
    }

    public void initEvent(String eventId) {
        mStaticsManager.onInitEvent(eventId);
    }

    public void setEventParameter(String key, String value) {
        mStaticsManager.onEventParams(key, value);
    }

    public void onEvent(String eventId, HashMap<String, Object> parameters) {
        mStaticsManager.onEvent(eventId, parameters);
    }
}
