/*
 * One city as the server lists it, with ishot, id and coordinates. CityListEntity holds these in
 * separate hot and normal lists.
 */
package com.evnotor.home.entity.city;

import java.io.Serializable;

public class CityInfoEntity implements Serializable {


    /**
     * cityName : huengyang
     * ishot : 0
     * cityId : 1
     * locationLat : 22.1111111
     * locationLng : 2.1111111
     */

    public String cityName;
    public int ishot;
    public long cityId;
    public double locationLat;
    public double locationLng;

}
