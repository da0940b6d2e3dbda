package com.evnotor.home.entity.map;

import java.io.Serializable;

/**
 * Holds a picked map location: city, address, poi name, province, district and coordinates. All
 * five string getters and setters turn null into an empty string, so callers never get null back
 * from a getter.
 */
public class AddressDetailEntity implements Serializable {
    /**
     * The string fields start as null before any setter runs, and the getters still return "" in
     * that state.
     */
    private String city;
    private String address;
    private String poiName;
    /**
     * The coordinates are primitives, so an unset value reads as 0.0 rather than null.
     */
    private double latitude;
    private double longitude;
    private String province;
    private String district;

    public String getCity() {
        return city == null ? "" : city;
    }

    public void setCity(String city) {
        this.city = city == null ? "" : city;
    }

    public String getAddress() {
        return address == null ? "" : address;
    }

    public void setAddress(String address) {
        this.address = address == null ? "" : address;
    }

    public String getPoiName() {
        return poiName == null ? "" : poiName;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName == null ? "" : poiName;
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

    public String getProvince() {
        return province == null ? "" : province;
    }

    public void setProvince(String province) {
        this.province = province == null ? "" : province;
    }

    public String getDistrict() {
        return district == null ? "" : district;
    }

    public void setDistrict(String district) {
        this.district = district == null ? "" : district;
    }
}
