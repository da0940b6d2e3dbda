/*
 * Custom event record that adds a name and a timestamp to StatRecord's shared fields; StaticsAgent
 * stores it as JSON.
 */
package com.talrabex.lib.model;

/**
 * 一次自定义事件记录
 */
public class Event extends StatRecord {

    private String eventName;
    private long eventTime;

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setEventTime(long eventTime) {
        this.eventTime = eventTime;
    }
}
