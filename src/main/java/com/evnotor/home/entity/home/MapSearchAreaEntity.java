/*
 * Groups per-location room counts under a city id and name, together with a total room count.
 */
package com.evnotor.home.entity.home;

import java.io.Serializable;
import java.util.concurrent.CopyOnWriteArrayList;

public class MapSearchAreaEntity implements Serializable {
    /**
     * cityId : 7
     * city : 深圳市
     * totalRoomCount : 973
     * dataList : [{"gaodeLatitude":22.91652632,"regionAddressId":130403,"regionAddressName":"南头桂园花园","zoneId":3351,"address":"","roomCount":12,"gaodeLongitude":113.91939375,"regionId":65,"region":"南山区","zone":"南头街道"}]
     */

    public long cityId;

    public String city;

    public int totalRoomCount;

    /**
     * CopyOnWriteArrayList copies its backing array on every write, so the list can be iterated
     * while another thread changes it.
     */
    public CopyOnWriteArrayList<MapCommonLocationEntity> dataList;
}
