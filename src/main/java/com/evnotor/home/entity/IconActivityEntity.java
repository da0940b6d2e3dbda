/*
 * Holds an activity entry's link, icon address and an int status that decides whether it shows.
 */
package com.evnotor.home.entity;

import java.io.Serializable;

public class IconActivityEntity implements Serializable {

    private String activityUrl;
    private String icon;
    private int status;

    /**
     * Both getters and setters turn null into "", so callers of getActivityUrl and getIcon never
     * receive null.
     */
    public String getActivityUrl() {
        return activityUrl == null ? "" : activityUrl;
    }

    public void setActivityUrl(String activityUrl) {
        this.activityUrl = activityUrl == null ? "" : activityUrl;
    }

    public String getIcon() {
        return icon == null ? "" : icon;
    }

    public void setIcon(String icon) {
        this.icon = icon == null ? "" : icon;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Returns true only for status 1; any other value, including the default 0 when never set,
     * gives false.
     */
    public boolean isNeedShow() {
        if (getStatus() == 1) {
            return true;
        }
        return false;
    }
}
