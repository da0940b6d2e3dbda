/*
 * Holds one apartment room type's detail (estate, counts, price, area and floor ranges, location,
 * services, direction, decoration, tags, activity and the single rooms with their rent types), and
 * reuses RentTypeEntity, HouseShowTagEntity and ActivityBean from this package.
 */
package com.evnotor.home.entity;

import java.io.Serializable;
import java.util.List;

public class ApartmentRoomDetailsEntity implements Serializable {
    public String estateRoomTypeId;
    public int totalRoomCount;
    public int roomTypeCount;
    public String desc;
    public EstateInfo estateInfo;
    public String estateId;
    public String estateName;
    public String address;
    public List<String> imageUrls;
    public List<ServicesBean> services;
    public String roomTypeName;
    public String styleName;
    public int maxFloorNum;
    public int minFloorNum;
    public String roomCode;
    public String rentPrice;
    public double maxRoomArea;
    public double minRoomArea;
    public int minChamber;
    public int maxChamber;
    /**
     * Starts as an empty string, so it reads as "" rather than null until something assigns it;
     * floorName below works the same way.
     */
    public String houseType = "";
    public String vrUrl;
    public String latitude;
    public String longitude;
    public String housekeeperId;
    public String floorName = "";
    public List<StoreServicesBean> storeServices;
    public List<RoomsBean> rooms;
    public boolean isOrgAuth;
    public double houseArea;
    public boolean isIntelligent;
    public boolean isImDialog;
    public List<RentTypeEntity> rentTypes;
    public int platformType;
    public int roomDirection;
    public String houseDirection;
    public int decorationDegree;
    public int bingouHouseFlag;//是否为拼购房间
    public List<HouseShowTagEntity> showTagList;//房源标签背景色
    public List<HouseShowTagEntity> showIconList;//房源标签图标
    public ActivityBean activity;//活动
    public String telephone;

    /**
     * The four nested types are non-static inner classes, so each instance keeps a reference to an
     * enclosing ApartmentRoomDetailsEntity, and code outside this class needs an outer instance,
     * as in outer.new RoomsBean().
     */
    public class StoreServicesBean implements Serializable {
        public int id;
        public String code;
        public String name;
        public String desc;
    }

    public class ServicesBean implements Serializable {
        public int id;
        public String code;
        public String name;
        public String desc;
    }

    /**
     * Holds a short summary of the estate this room type belongs to, separate from the estateId
     * and estateName fields on the outer class.
     */
    public class EstateInfo implements Serializable {
        public String estateId;
        public String estateName;
        public int roomCount;
        public String estatePicUrl;
    }

    /**
     * A single room of this room type, with its own price, area, chamber number and rentTypes
     * list; houseDirection here is an int while the outer field of that name is a String.
     */
    public class RoomsBean implements Serializable {
        public String roomId;
        public String roomName;
        public String roomArea;
        public String rentPrice;
        public int platformType;
        public int decorationDegree;
        public int houseDirection;
        public int chamber;
        public String imageUrl;
        public List<RentTypeEntity> rentTypes;
        public boolean isClick;
    }
}
