/*
 * Models a response for adding facilities to a room, shaped like the sample JSON in the class
 * comment. Data holds estate, building and room labels, month and floor counts, four fee totals
 * and the list of facility lines. Each Facility line has its own price and deposit. All money
 * values are kept as strings exactly as received, and nested types are non-static inner classes
 * tied to an enclosing AddFacility.
 */
package com.evnotor.home.entity.facility;

import java.io.Serializable;
import java.util.ArrayList;

public class AddFacility implements Serializable {

    /**
     * reqId : 002a9105-9bea-45e8-88eb-768e5be0ed85
     * code : 0000
     * message :
     * data : {"estateName":"","buildingName":"A座","roomNo":"301","estateAddress":"None","monthNum":1,"floorNum":1,"facilityList":[{"facilityCode":"00001","facilityId":1102,"type":1,"facilityName":"床","price":"32.11","deposit":"520.12"},{"facilityCode":"00002","facilityId":20,"type":2,"facilityName":"卫生费","price":"15.00","deposit":""},{"facilityCode":"00002","facilityId":21,"type":2,"facilityName":"服务费","price":"15.00","deposit":""},{"facilityCode":"00002","facilityId":7,"type":2,"facilityName":"保证金服务费","price":"","deposit":"30.00"}],"originalFee":"3211.55","discountFee":"","totalFee":"3211.55","depositFee":"550.12"}
     */

    public String reqId;
    public String code;
    public String message;
    public Data data;


    public class Data implements Serializable {
        /**
         * estateName :
         * buildingName : A座
         * roomNo : 301
         * estateAddress : None
         * monthNum : 1
         * floorNum : 1
         * facilityList : [{"facilityCode":"00001","facilityId":1102,"type":1,"facilityName":"床","price":"32.11","deposit":"520.12"},{"facilityCode":"00002","facilityId":20,"type":2,"facilityName":"卫生费","price":"15.00","deposit":""},{"facilityCode":"00002","facilityId":21,"type":2,"facilityName":"服务费","price":"15.00","deposit":""},{"facilityCode":"00002","facilityId":7,"type":2,"facilityName":"保证金服务费","price":"","deposit":"30.00"}]
         * originalFee : 3211.55
         * discountFee :
         * totalFee : 3211.55
         * depositFee : 550.12
         */

        public String estateName;
        public String buildingName;
        public String roomNo;
        public String estateAddress;
        public int monthNum;
        public int floorNum;
        /**
         * Fees are strings such as "3211.55" and may be empty, as discountFee is in the sample, so
         * parse them before doing arithmetic.
         */
        public String originalFee;
        public String discountFee;
        public String totalFee;
        /**
         * In the sample, depositFee 550.12 equals the facility deposits 520.12 plus 30.00, with
         * the two empty deposits counted as nothing.
         */
        public String depositFee;
        /**
         * Inside this class the name Facility resolves to the nested AddFacility.Facility, not to
         * the top-level class of the same name in this package.
         */
        public ArrayList<Facility> facilityList;

    }


    /**
     * It has the same fields as the top-level Facility but is a separate type, so instances of the
     * two cannot be assigned to each other.
     */
    public class Facility implements Serializable {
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
        /**
         * In the sample either price or deposit can be an empty string for a given line.
         */
        public String price;
        public String deposit;

    }
}
