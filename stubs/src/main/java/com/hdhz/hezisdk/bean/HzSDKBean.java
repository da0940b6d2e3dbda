// Stand-in for the hezi marketing SDK (com.hdhz.hezisdk, a closed SDK, not served; its campaign service
// cannot be had here): an event with the user it is about.
package com.hdhz.hezisdk.bean;

import com.hdhz.hezisdk.listener.HzSDKListener;

import java.util.Map;

public class HzSDKBean {
    /** The user the event is about, and its extra params, as the app set them. */
    public String mobile;
    public Map<String, String> extraParams;

    public void setEventType(String eventType) {
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setUsername(String username) {
    }

    public void setExtraParams(Map<String, String> extraParams) {
        this.extraParams = extraParams;
    }

    public void setListener(HzSDKListener listener) {
    }
}
