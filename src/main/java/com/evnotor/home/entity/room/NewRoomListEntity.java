/*
 * Serializable response envelope whose Data holds Room records with address, contract dates, price
 * and contact fields. This Room is a different type from AllRoom.Room, though some field names
 * match, and as an inner class it needs a NewRoomListEntity instance to be created.
 */
package com.evnotor.home.entity.room;

import java.io.Serializable;
import java.util.List;

public class NewRoomListEntity implements Serializable {

    public String code;
    public String reqId;
    public String message;
    public Data data;

    public class Data implements Serializable {
        public List<Room> roomList;
    }

    public class Room implements Serializable{

        public String address;
        public boolean isSign;
        public long roomId;
        public boolean isMaster;
        public int housingType;
        public String endDate;
        public long mainId;
        public boolean isNotice;
        public boolean isPangu;//是否是盘古房源
        public String roomName;
        public int status;//状态 4:"待审核" 0：未入住；1：入住中
        public String startDate;//合同起租时间
        public String orderNo;
        /**
         * A string, so any numeric use must parse it.
         */
        public String rentPrice;
        public String masterName;
        public String masterMobile;

    }
}
