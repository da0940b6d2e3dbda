package com.talrabex.lib.model;

import java.util.HashMap;
import java.util.Map;

/**
 * 一次自定义事件记录
 */
public class Event {

    private String uuid;
    private String cityId;
    private long customerId;
    private String pageName;
    private String referPageName;
    private String eventName;
    private long eventTime;
    private Map<String, Object> data = new HashMap<>();

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setCustomerId(long customerId) {
        this.customerId = customerId;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setReferPageName(String referPageName) {
        this.referPageName = referPageName;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setEventTime(long eventTime) {
        this.eventTime = eventTime;
    }

    public Map<String, Object> getData() {
        return data;
    }
}
