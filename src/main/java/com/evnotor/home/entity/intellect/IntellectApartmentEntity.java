package com.evnotor.home.entity.intellect;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of room types; each EstateList entry carries price and roomArea as text, and roomArea
 * is empty in the sample.
 */
public class IntellectApartmentEntity implements Serializable {

    /**
     * pageNo : 1
     * totalRecords : 1
     * totalPages : 1
     * pageSize : 30
     * estateRoomTypes : [{"minChamber":"主卧","maxChamber":"主卧","address":"","styleName":"南光捷佳润花园","roomCount":2,"canBook":false,"roomArea":"","typeName":"单间","estateId":22,"price":"2666.7","imageUrl":"","estateRoomTypeId":"9A5FEB4A-EC23-4BBD-8D16-4198A9B36EA5"}]
     */

    public int pageNo;
    public int totalRecords;
    public int totalPages;
    public int pageSize;
    /**
     * In the sample, 1 record at pageSize 30 gives totalPages 1, and pageNo starts at 1.
     */
    public ArrayList<EstateList> estateRoomTypes;

    /**
     * Non-static inner class; estateId is a long here but a String in
     * HomePageBrandApartmentEntity.
     */
    public class EstateList implements Serializable{
        /**
         * minChamber : 主卧
         * maxChamber : 主卧
         * address :
         * styleName : 南光捷佳润花园
         * roomCount : 2
         * canBook : false
         * roomArea :
         * typeName : 单间
         * estateId : 22
         * price : 2666.7
         * imageUrl :
         * estateRoomTypeId : 9A5FEB4A-EC23-4BBD-8D16-4198A9B36EA5
         */

        //该套房子样码
        public String styleName;
        //类型最小
        public String minChamber;
        //类型最大
        public String maxChamber;
        //单间数量
        public int roomCount;
        //是否可以被预订
        public boolean canBook;
        //房间大小
        public String roomArea;
        //分类
        public String typeName;
        //房子ID
        public long estateId;
        //价格
        public String price;
        //模板图
        public String imageUrl;
        //房子样板唯一ID
        public String estateRoomTypeId;
        //地址
        public String address;
    }
}
