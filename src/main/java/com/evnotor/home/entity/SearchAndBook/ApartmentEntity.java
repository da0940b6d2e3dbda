/*
 * Models a response envelope of code, message and request id that wraps one apartment estate's
 * details: location, images, buildings, services, facilities, room types, rent options and
 * discounts. The nested classes are inner (non-static), so each instance belongs to an enclosing
 * object. WebSendEntity reuses these nested types as the element types of its own lists.
 */
package com.evnotor.home.entity.SearchAndBook;

import java.io.Serializable;
import java.util.ArrayList;

public class ApartmentEntity implements Serializable {

    public String code;
    public String message;
    public String reqId;
    /**
     * The field is named data and its type is also named data; Java reads the name as the type in
     * declarations and as the field in expressions.
     */
    public data data;

    public class data{
        public long estateId;
        public String estateName;
        public String estateCode;
        public String address;
        /**
         * Latitude and longitude are held as strings and must be parsed before any numeric use.
         */
        public String latitude;
        public String longitude;
        public String desc;

        public String telephone;
        /**
         * Every list starts as an empty ArrayList, so a freshly built object has no null lists;
         * one becomes null only if something assigns null to it.
         */
        public ArrayList<String> largeImages = new ArrayList<>();   //轮播图片的大图地址集合
        public ArrayList<String> smallImages = new ArrayList<>();   //轮播图片的缩略图地址集合
        public ArrayList<Buildings> buildings = new ArrayList<>();  //公寓楼栋信息
        public ArrayList<Services> services = new ArrayList<>();    //配套服务信息
        public ArrayList<Surroundings> surroundings = new ArrayList<>();    //周边：服务信息
        public ArrayList<StoreServices> storeServices = new ArrayList<>();  //公共区域服务
        public ArrayList<Facilities> facilities = new ArrayList<>();    //配置设施描述
        public ArrayList<RoomTypes> roomTypes = new ArrayList<>();  //房型信息
        public ArrayList<RentTypes> rentTypes = new ArrayList<>();  //租房费用选项
        public ArrayList<Discounts> discounts = new ArrayList<>();  //优惠策略

        /**
         * Inner class, so creating one in code needs an enclosing instance, written as
         * apartment.data.new Buildings().
         */
        public class Buildings implements Serializable{
            public long buildingId;
            public String buildingCode;
            public String buildingName;
        }
        public class Services implements Serializable{
            public long id;
            public String name;
            public String desc;
            public String icoUrl;
        }
        public class Surroundings implements Serializable{
            public long id;
            public String name;
            public String desc;
            public String icoUrl;
        }
        public class StoreServices implements Serializable{
            public long id;
            public String name;
            public String desc;
            public String icoUrl;
        }
        public class Facilities implements Serializable{
            public long id;
            public String name;
            public String type;
        }
        /**
         * Price and roomArea are strings, while bedNum and maxPerson are ints that stay 0 when not
         * set.
         */
        public class RoomTypes implements Serializable{
            public long id;
            public String typeName;
            public String styleName;
            public String roomArea;
            public int bedNum;
            public int maxPerson;
            public String price;
            public String houseType;
            public ArrayList<String> largeImages = new ArrayList<>();
            public ArrayList<String> smallImages = new ArrayList<>();
            public String vrUrl;
        }
        public class RentTypes implements Serializable{
            public long id;
            public String name;
            public String paymentType;
        }
        public class Discounts implements Serializable{
            public long discountId;//优惠ID
            public int discountType;//优惠类型
            /**
             * Per the comment, this holds either a rate or an amount; the field itself does not
             * record which of the two it is.
             */
            public double discountValue;//折扣率或优惠金额
            /**
             * Spelled esteteRoomTypeId here but estateRoomTypeId in
             * WebSendEntity.Estate.Discounts, so copying by field name between the two leaves this
             * value at 0.
             */
            public long esteteRoomTypeId;//房型ID
            public long rentTypeId;//租房类型ID
        }
    }
}
