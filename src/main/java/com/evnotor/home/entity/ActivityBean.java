/*
 * Holds one activity's type, link, title, right-button text, and start and end times as strings.
 */
package com.evnotor.home.entity;

import java.io.Serializable;

/**
 * @Description: 活动
 */
public class ActivityBean implements Serializable {
    public String type;
    public String url;
    public String title;
    public String rightButton;
    public String startTime;
    public String endTime;
}
