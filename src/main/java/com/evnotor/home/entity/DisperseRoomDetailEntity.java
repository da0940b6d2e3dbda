/*
 * Holds one house listing room's detail (ids, title, images, area, type, price, facilities,
 * address and coordinates, booking, rent types, room counts, tags and activity) with a list of
 * similar rooms.
 */
package com.evnotor.home.entity;

import java.io.Serializable;
import java.util.List;

public class DisperseRoomDetailEntity implements Serializable {
    public String housekeeperId;
    public String roomTypeId;

    /**
     * houseId and roomId are strings here, while similarRoom.roomId below is an int.
     */
    public String houseId;
    public String roomId;
    public String houseName;//标题
    public List<String> images;//轮播图
    public double houseArea;//面积
    public String roomCode;
    public String houseType;//户型
    public String price;//租金
    public List<PrivateFacilityItems> privateFacilityItems;//独家配置
    public List<FacilityItemsBean> facilityItems;//房间配置
    public String address;//地址（省市区街道）
    public String houseDesc;//出租类型（租客自住）
    public String contactMobile;//电话
    public List<similarRoom> similarRoomList;//item
    public String latitude;
    public String longitude;
    public String province;
    public String city;
    public String region;
    public boolean canBook;
    public String vrUrl;
    public int decorationDegree;
    public int roomDirection;
    public int houseRentType;
    public boolean hasRent;//拼租
    public String floorName;
    public int chamberCount;//卧室数量
    public int toiletCount;//卫生间数量
    public boolean isOrgAuth;
    public int boardCount;//客厅数量
    public List<RentTypeEntity> rentTypes;
    public boolean isImDialog;
    public List<HouseShowTagEntity> showTagList;//房源标签背景色
    public List<HouseShowTagEntity> showIconList;//房源标签图标
    public int bingouHouseFlag;//是否为拼购房间


    public ActivityBean activity;//活动

    /**
     * The nested types are static, so they can be created without a DisperseRoomDetailEntity
     * instance; PrivateFacilityItems and FacilityItemsBean have the same name and int type fields.
     */
    public static class PrivateFacilityItems implements Serializable {
        public String name;
        public int type;
    }

    public static class FacilityItemsBean implements Serializable {
        public String name;
        public int type;
    }

    /**
     * A short card for another room: image, region, lowest rent as text and an int roomId.
     */
    public static class similarRoom implements Serializable {
        public String imageUrl;
        public String region;
        public String minRentPrice;
        public int roomId;
    }
}
