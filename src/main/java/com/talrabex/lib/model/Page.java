package com.talrabex.lib.model;

import java.util.HashMap;
import java.util.Map;

/**
 * 一次页面访问记录
 */
public class Page {

    private String uuid;
    private String cityId;
    private long customerId;
    private String pageName;
    private String referPageName;
    private long startTime;
    private long endTime;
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

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public Map<String, Object> getData() {
        return data;
    }
}
