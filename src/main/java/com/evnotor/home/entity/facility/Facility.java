/*
 * A standalone facility record with code, id, type and name, plus price and deposit as strings.
 * The sample shows deposit as "500", without decimals.
 */
package com.evnotor.home.entity.facility;

import java.io.Serializable;

public class Facility implements Serializable {
    /**
     * facilityCode : 00001
     * facilityId : 1102
     * type : 1
     * facilityName : 床
     * price : 32.11
     * deposit : 500
     */

    public String facilityCode;
    public long facilityId;
    public int type;
    public String facilityName;
    public String price;
    public String deposit;


}
