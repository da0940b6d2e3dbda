/*
 * Models a response that carries a bill number, an int expiryDate and a list of facilities. Each
 * facility has a code, id, type, name, and price and deposit strings.
 */
package com.evnotor.home.entity.facility;

import java.io.Serializable;
import java.util.ArrayList;

public class CurrentFacility implements Serializable {



    public String reqId;
    public String code;
    public String message;
    public Data data;

    public class Facility implements Serializable{
        /**
     * facilityCode : 00001
     * facilityId : 1102
     * type : 1
     * facilityName : 床
     * price : 32.11
     * deposit : 520.12
     */

    public String facilityCode;
    public long facilityId;
    public int type;
    public String facilityName;
    public String price;
    public String deposit;

}

    public class Data implements Serializable{
        public String billNo;
    /**
     * Held as a plain int rather than a date type.
     */
    public int expiryDate;
    /**
     * Resolves to the nested CurrentFacility.Facility, not the top-level class.
     */
    public ArrayList<Facility> facilityList;

}

}
