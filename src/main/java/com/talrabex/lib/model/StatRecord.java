/*
 * Package-private base of Page and Event that holds shared identity and page fields; the only
 * getter is for data.
 */
package com.talrabex.lib.model;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面访问记录和自定义事件记录的公共字段
 */
abstract class StatRecord {

    private String uuid;
    private String cityId;
    private long customerId;
    private String pageName;
    private String referPageName;
    /**
     * Created non-null, and getData returns this same map, so callers add custom entries to it
     * directly.
     */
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

    public Map<String, Object> getData() {
        return data;
    }
}
