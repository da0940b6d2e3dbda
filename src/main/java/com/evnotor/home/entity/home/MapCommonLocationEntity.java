package com.evnotor.home.entity.home;

import java.io.Serializable;

/**
 * One map point; the sample pairs gaodeLatitude 22.91652632 with gaodeLongitude 113.91939375, both
 * held as doubles.
 */
public class MapCommonLocationEntity implements Serializable {

    /**
     * gaodeLatitude : 22.91652632
     * regionAddressId : 130403
     * regionAddressName : 南头桂园花园
     * zoneId : 3351
     * address :
     * roomCount : 12
     * gaodeLongitude : 113.91939375
     */

    public double gaodeLatitude;
    public long regionAddressId;
    public String regionAddressName;
    public long zoneId;
    public String address;
    public int roomCount;
    public double gaodeLongitude;

    /**
     * regionId : 65
     * region : 南山区
     * zone : 南头街道
     */

    public long regionId;
    public String region;
    public String zone;
}
