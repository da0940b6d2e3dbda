/*
 * Page visit record that adds start and end times to StatRecord's shared fields; it exposes only
 * setters.
 */
package com.talrabex.lib.model;

/**
 * 一次页面访问记录
 */
public class Page extends StatRecord {

    private long startTime;
    private long endTime;

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
