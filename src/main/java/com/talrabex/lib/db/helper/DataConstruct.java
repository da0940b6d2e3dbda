/*
 * Builds analytics records for page views and events, stamps each with the uuid, city and customer
 * IDs from StaticsConfig.Params plus the current page context, and passes them to StaticsAgent for
 * storage. initPage sets the page names that later events copy, so events made before any initPage
 * carry null page names. The previous page ID is kept in shared preferences so the next page can
 * use it as its referrer. initEvent stores an event at once, while onEvent collects extra data in
 * a map that storeEvents saves and then clears.
 */
package com.talrabex.lib.db.helper;

import android.content.Context;
import android.text.TextUtils;

import com.talrabex.lib.constants.StaticsConfig;
import com.talrabex.lib.model.Event;
import com.talrabex.lib.model.Page;
import com.talrabex.lib.sp.SharedPreferencesHelper;

import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

public class DataConstruct {

    private static String pageName;
    private static String referPageName;
    private static Event event;
    /**
     * Keyed by event name, so a second event with the same name replaces the earlier entry before
     * storeEvents runs.
     */
    private static ConcurrentSkipListMap<String, Event> events = new ConcurrentSkipListMap<String, Event>();

    /**
     * Stays null until initPage runs, so initPageParameter and storePage do nothing before that.
     */
    private static Page page = null;

    /**
     * 记录邻近的前一个页面的页面ID
     */
    private static String REFER_PAGE_NAME = "refer_page_name";

    private DataConstruct() {
    }

    /**
     * 实例化Event对象
     *
     * @param eventName 事件名
     */
    public static void initEvent(final String eventName) {
        initEvent(eventName, null);
    }

    /**
     * 实例化Event对象
     *
     * @param eventName 事件名
     * @param data      事件参数
     */
    public synchronized static void initEvent(final String eventName, final Map<String, Object> data) {
        // A missing name throws here, unlike onEvent and initPageParameter, which just return on
        // empty input.
        if (TextUtils.isEmpty(eventName)) {
            throw new RuntimeException("you must set eventName!");
        }
        event = new Event();
        event.setUuid(StaticsConfig.Params.UUID);
        event.setCityId(StaticsConfig.Params.CITY_ID);
        event.setCustomerId(StaticsConfig.Params.CUSTOMER_ID);
        event.setPageName(pageName);
        event.setReferPageName(referPageName);
        event.setEventName(eventName);
        event.setEventTime(System.currentTimeMillis());

        if (data != null && !data.isEmpty() && data.size() > 0) {
            event.getData().putAll(data);
        }

        // The event is saved before any onEvent data is added, so later onEvent values reach
        // storage only through storeEvents.
        storeEvent(event);
    }


    /**
     * 传入事件参数
     *
     * @param varName  变量名
     * @param varValue 变量值
     */
    public static void onEvent(final String varName, final String varValue) {
        if (TextUtils.isEmpty(varName) || TextUtils.isEmpty(varValue)) {
            return;
        }
        // This requires an earlier initEvent; getEventName is non-empty then because initEvent
        // rejects empty names.
        if (event == null || event.getEventName().isEmpty()) {
            return;
        }
        event.getData().put(varName, varValue);
        events.put(event.getEventName(), event);
    }

    /**
     * 实例化Page对象
     *
     * @param context       上下文
     * @param pageName      页面ID
     * @param referPageName 外部设定的referPageName，为空时取上次记录的页面ID
     */
    public static void initPage(final Context context, final String pageName, final String referPageName) {
        DataConstruct.pageName = pageName;
        // For example, after initPage(ctx, "A", null), a call to initPage(ctx, "B", null) reads
        // "A" from preferences as its referrer.
        if (TextUtils.isEmpty(referPageName)) {
            DataConstruct.referPageName = getReferPageId(context);
        } else {
            DataConstruct.referPageName = referPageName;
        }
        // This must come after the read above, or the page would be recorded as its own referrer.
        recordPageId(context, pageName);

        page = new Page();
        page.setUuid(StaticsConfig.Params.UUID);
        page.setCityId(StaticsConfig.Params.CITY_ID);
        page.setCustomerId(StaticsConfig.Params.CUSTOMER_ID);
        page.setPageName(DataConstruct.pageName);
        page.setReferPageName(DataConstruct.referPageName);
        page.setStartTime(System.currentTimeMillis());
    }

    /**
     * 传入页面参数
     *
     * @param varName  变量名
     * @param varValue 变量值
     */
    public static void initPageParameter(final String varName, final String varValue) {
        if (TextUtils.isEmpty(varName) || TextUtils.isEmpty(varValue)) {
            return;
        }
        if (page == null) {
            return;
        }
        page.getData().put(varName, varValue);
    }

    /**
     * 存储Page对象
     */
    public static void storePage() {
        if (page == null) {
            return;
        }
        // The end time is set only when the page is stored, so the page's duration is the span
        // from initPage to storePage.
        page.setEndTime(System.currentTimeMillis());
        StaticsAgent.storeObject(page);
    }

    /**
     * 存储Event对象
     */
    private synchronized static void storeEvent(final Event event) {
        if (event == null) {
            return;
        }
        StaticsAgent.storeObject(event);
    }

    /**
     * 存储Event对象
     */
    public synchronized static void storeEvents() {
        if (events == null || events.size() == 0) {
            return;
        }
        if (events.size() > 0) {
            for (String eventName : events.keySet()) {
                StaticsAgent.storeObject(events.get(eventName));
            }
        }
        // With the current event cleared, onEvent calls are ignored until the next initEvent.
        event = null;
        events.clear();
    }

    /**
     *  删除数据库的数据
     */
    public static void deleteData() {
        StaticsAgent.deleteData();
    }

    /**
     * 记录应用启动("1")或退出("2")，作为一条名为 app_action 的事件存储
     */
    public static void storeAppAction(String action) {
        // This builds a separate Event and leaves the shared event field alone, so onEvent keeps
        // adding data to the last initEvent event.
        Event appEvent = new Event();
        appEvent.setUuid(StaticsConfig.Params.UUID);
        appEvent.setCityId(StaticsConfig.Params.CITY_ID);
        appEvent.setCustomerId(StaticsConfig.Params.CUSTOMER_ID);
        appEvent.setPageName(pageName);
        appEvent.setReferPageName(referPageName);
        appEvent.setEventName("app_action");
        appEvent.setEventTime(System.currentTimeMillis());
        appEvent.getData().put("action", action);
        storeEvent(appEvent);
    }

    private static void recordPageId(final Context context, final String pageId) {
        // This writes the same key that getReferPageId reads.
        SharedPreferencesHelper.getInstance(context).putString(REFER_PAGE_NAME, pageId);
    }

    private static String getReferPageId(final Context context) {
        return SharedPreferencesHelper.getInstance(context).getString(REFER_PAGE_NAME);
    }

}
