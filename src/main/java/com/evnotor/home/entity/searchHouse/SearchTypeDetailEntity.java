/*
 * Search suggestion item whose categoryType selects its kind. Type, bizId, coordinates, poiName,
 * address, district, province and city can be written through setters. categoryName, categoryDesc
 * and houseCount have only getters. province and city have setters but no getters, so nothing in
 * this class reads them back.
 */
package com.evnotor.home.entity.searchHouse;

import java.io.Serializable;

/**
 * 搜索联想的一项：分类（1 区域 2 地铁站 3 商圈 4 小区，5 为地图 POI 位置）及其位置
 */
public class SearchTypeDetailEntity implements Serializable {
    private String categoryName;
    /**
     * Kind code from the list in the class comment; it is 0 when unset, which matches none of
     * those codes.
     */
    private int categoryType;
    private String categoryDesc;
    private String bizId;
    private double latitude;
    private double longitude;
    private String poiName;
    private String address;
    private String district;
    private String province;
    private String city;
    /**
     * Stays 0 unless filled from outside, since there is no setter.
     */
    private int houseCount;

    public String getCategoryName() {
        return categoryName;
    }

    public int getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(int categoryType) {
        this.categoryType = categoryType;
    }

    public String getCategoryDesc() {
        return categoryDesc;
    }

    public String getBizId() {
        return bizId;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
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

    public String getPoiName() {
        return poiName;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getHouseCount() {
        return houseCount;
    }
}
