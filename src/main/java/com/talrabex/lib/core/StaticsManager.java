package com.talrabex.lib.core;

import android.content.Context;

import java.util.HashMap;

/**
 * Function: Statics Manager
 *
 */
public interface StaticsManager {



    /**
     * init app statis, when the app first run!
     * @param appId the appid
     * @param assetFile the gc json config
     */
    boolean onInit(int appId, String assetFile);

    /**
     * 发送统计数据...
     */
    void onSend();

    /**
     * store statics event to db~
     */
    void onStore();

    /**
     * 停止发送数据
     */
    void onRelease();

    /**
     * App start to record~
     */
    void onRecordAppStart();

    /**
     * page end to record~
     */
    void onRecordPageEnd();

    /**
     * page start
     * @param object object class
     */
    void onRecordPageStart(Context object);

    /**
     * App end to record~
     */
    void onRecordAppEnd();

    /**
     * init page operator
     * init service page properties!
     */
    void onInitPage(String ... args);

    /**
     * init page event parameters, 用于写入页面的其他参数...
     * @param args 参数, 期望返回的数据-->"pageId"、"描述"...
     */
    void onPageParams(String... args);

    /**
     * init event
     * @param eventId 事件ID
     */
    void onInitEvent(String eventId);

    /**
     * init event parameters, 用于写入页面的其他参数...
     * @param args 参数, 期望返回的数据-->"eventId"、"描述"...
     */
    void onEventParams(String... args);

    /**
     * init event parameters, 用于写入页面的其他参数...
     * @param eventId 事件ID
     * @param args 参数
     */
    void onEvent(String eventId, HashMap<String, Object> args);

}
