/*
 * One search-history entry whose keyword, type code, business id and coordinates are all fixed by
 * the constructor and never change; the class does not check the type code or the coordinates.
 */
package com.evnotor.home.entity.searchHouse;

/**
 * 一条搜索历史：关键字、类型、业务 id 和位置（见 AppPrefs.addHistorySearch）
 */
public class HistorySearchEntity {
    private String key;
    private int type;
    private String id;
    private double latitude;
    private double longitude;

    public HistorySearchEntity(String key, int type, String id, double latitude, double longitude) {
        this.key = key;
        this.type = type;
        this.id = id;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getKey() {
        return key;
    }

    public int getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
