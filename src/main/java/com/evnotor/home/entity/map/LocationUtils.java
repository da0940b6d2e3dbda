/*
 * Mutable named point used as a route or navigation start or end. Latitude and longitude default
 * to 0.0 until set, so a point that was never filled lies at 0,0.
 */
package com.evnotor.home.entity.map;

import java.io.Serializable;

/**
 * 一个地点：名称和经纬度（路线规划的起终点、导航的起终点）
 */
public class LocationUtils implements Serializable {

    private String name;
    private double latitude;
    private double longitude;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
