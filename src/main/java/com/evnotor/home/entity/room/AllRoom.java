/*
 * Serializable response envelope whose Data holds a list of Room records, each with building,
 * estate, date, control and contact fields plus a tenant list. The three toString methods chain:
 * AllRoom prints data, which calls Data.toString, which prints the list and so each Room.toString.
 * Data and Room are inner classes, so each needs an AllRoom instance to be created.
 */
package com.evnotor.home.entity.room;

import com.evnotor.home.entity.TenantEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AllRoom implements Serializable {

    public String code;
    public String reqId;
    public String message;
    public Data data;


    /**
     * String concatenation turns a null data into the text null, so this prints data=null instead
     * of throwing.
     */
    @Override
    public String toString() {
        return "AllRoom{" +
                "code='" + code + '\'' +
                ", reqId='" + reqId + '\'' +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }

    public class Data implements Serializable {
        public List<Room> roomList;


        /**
         * List.toString calls each Room's toString, giving roomList=[Room{...}, Room{...}]; a null
         * list prints as roomList=null.
         */
        @Override
        public String toString() {
            return "Data{" +
                    "roomList=" + roomList +
                    '}';
        }
    }

    public class Room implements Serializable {
        public String buildingName;
        public long buildingId;
        public long roomId;
        public String roomNo;
        public String estateName;
        public long estateId;
        public long floorNum;
        public String startDate;
        public String endDate;
        public boolean isMaster;
        public boolean isControl;
        public long mainId;
        public boolean isSign;
        public boolean isNotice;
        public String masterMobile;
        public String masterName;

        /**
         * Left out of Room.toString, as are the ids, dates and contact fields.
         */
        public ArrayList<TenantEntity> tenantEntities;

        public int status;//状态 4:"待审核" 0：未入住；1：入住中

        /**
         * Prints only seven fields. roomId and floorNum are wrapped in quotes even though they are
         * longs, so roomId 12 shows as roomId='12'. Fields such as buildingId, estateId, startDate
         * and tenantEntities are left out, so two rooms can print alike while differing.
         */
        @Override
        public String toString() {
            return "Room{" +
                    "buildingName='" + buildingName + '\'' +
                    ", roomId='" + roomId + '\'' +
                    ", roomNo='" + roomNo + '\'' +
                    ", estateName='" + estateName + '\'' +
                    ", floorNum='" + floorNum + '\'' +
                    ", isMaster=" + isMaster +
                    ", isControl=" + isControl +
                    '}';
        }
    }
}
