package com.evnotor.home.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @des 公寓详情
 */
public class ApartmentDetailEntity implements Serializable {
    /**
     * Apartment detail; the room-type list is in estateRoomTypes and the image list is in
     * imageUrls.
     */
    public String estateId;//公寓ID
    public String estateName;//公寓名称
    public String introduction;//公寓简介
    public int roomTypeCount;//公寓房型总数
    public String vrUrl;//VR看房链接
    public String address;//公寓地址
    public ArrayList<String> imageUrls;//轮播图
    public double minRoomArea;//最小房型面积
    public double maxRoomArea;//最大房型面积
    public int minFloorNum;//最小楼层
    public int maxFloorNum;//最大楼层
    public ArrayList<EstateRoomTypes> estateRoomTypes;//房型列表

    /**
     * Non-static inner class, so creating one needs an ApartmentDetailEntity instance.
     */
    public class EstateRoomTypes implements Serializable {
        public String estateRoomTypeId;//房型ID
        public String houseType;//户型（如：1室1厅1厨1卫）
        public String roomArea;//面积
        public String imageUrl;//房间图片
        public boolean isVr;//是否vr房间
        public String styleName;//风格
        public boolean isOrgAuth;//是否在委托下
        public boolean canBook;//是否可预定
        public int roomCount;//房型剩余数量（0显示已租完，1显示只剩1间，大于1显示剩余几间）
        public String distanceInfo;//和地址距离
        /**
         * Price is a string, so it must be parsed before any arithmetic.
         */
        public String price;//参考价（最低价）
        public int minChamber;//最小栋数
        public int maxChamber;//最大栋数
        public boolean isFullRent;//代租是false,整租是true
        public int houseRentType;//房间出租类型
        public String typeName;//区域名称
        /**
         * Both tag lists start empty rather than null unless they are overwritten.
         */
        public List<HouseShowTagEntity> showTagList = new ArrayList<>();//房源标签背景色
        public List<HouseShowTagEntity> showIconList = new ArrayList<>();//房源标签图标
    }
}
