package com.talrabex.lib.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 一次上传的数据块：头信息加上库中缓存的页面和事件记录
 */
public class DataBlock {

    private String brand;
    private String model;
    private String osName;
    private String osVersion;
    private String imei;
    private String appName;
    private String appVersion;
    private String channel;
    private String longitude;
    private String latitude;

    private List<Page> pageList = new ArrayList<>();
    private List<Event> eventList = new ArrayList<>();

    public List<Page> getPageList() {
        return pageList;
    }

    public List<Event> getEventList() {
        return eventList;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOsName(String osName) {
        this.osName = osName;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }
}
