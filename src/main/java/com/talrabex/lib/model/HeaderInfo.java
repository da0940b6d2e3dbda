/*
 * Plain bean of device, app, channel and location fields, each a String with a getter and setter
 * and no validation. DataBlock extends it, so every upload block carries these fields.
 */
package com.talrabex.lib.model;

/**
 * 设备与应用的头信息，每次上传时复制到 {@link DataBlock}
 */
public class HeaderInfo {

    private String brand;
    private String model;
    private String osName;
    private String osVersion;
    private String imei;
    private String appName;
    private String appVersion;
    private String channel;
    /**
     * Coordinates are kept as text, so no numeric range or format is enforced here.
     */
    private String longitude;
    private String latitude;

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getOsName() {
        return osName;
    }

    public void setOsName(String osName) {
        this.osName = osName;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }
}
