/*
 * Models a response that lists facilities. Each nested Facility carries a code, id, type, name,
 * deposit and price, plus a unit string that the top-level Facility class lacks.
 */
package com.evnotor.home.entity.facility;

import java.io.Serializable;
import java.util.ArrayList;

public class AllFacility implements Serializable {


    public String reqId;
    public String code;
    public  String message;
    public Data data;


    public class Data implements Serializable{
    /**
     * Resolves to the nested AllFacility.Facility, so elements are distinct from the top-level
     * Facility type.
     */
    public ArrayList<Facility> facilityList;
}
    public class Facility implements Serializable {
        /**
         * facilityCode : 00001
         * facilityId : 1102
         * type : 1
         * facilityName : 床
         * deposit : 520.12
         */

        public String facilityCode;
        public long facilityId;
        public int type;
        public String facilityName;
        public String deposit;

        public String price;
        public String unit;
    }

}
