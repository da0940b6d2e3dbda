// Stand-in for the hezi marketing SDK (com.hdhz.hezisdk, a closed SDK, not served; its campaign service
// cannot be had here): an event with the user it is about.
package com.hdhz.hezisdk.bean;

import com.hdhz.hezisdk.listener.HzSDKListener;

import java.util.Map;

public class HzSDKBean {

    private String eventType;
    private String mobile;
    private String username;
    private Map<String, String> extraParams;
    private HzSDKListener listener;

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setExtraParams(Map<String, String> extraParams) {
        this.extraParams = extraParams;
    }

    public void setListener(HzSDKListener listener) {
        this.listener = listener;
    }

    public String getEventType() {
        return eventType;
    }

    public String getMobile() {
        return mobile;
    }

    public Map<String, String> getExtraParams() {
        return extraParams;
    }

    public HzSDKListener getListener() {
        return listener;
    }
}
