// Stand-in for the hezi marketing SDK (com.hdhz.hezisdk, a closed SDK, not served; its campaign service
// cannot be had here): the event kinds.
package com.hdhz.hezisdk.enums;

public enum HzSDKEventType {
    LOGIN("login");

    private final String type;

    HzSDKEventType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
