/*
 * Bundles one estate and one of its room types into a single serializable object. Estate copies
 * the field layout of ApartmentEntity.data, and Type copies that of
 * ApartmentEntity.data.RoomTypes. Because these are distinct classes, Java will not assign an
 * ApartmentEntity.data to estate; values must be copied field by field or through a mapper that
 * matches fields by name.
 */
package com.evnotor.home.entity.SearchAndBook;

import java.io.Serializable;
import java.util.ArrayList;

public class WebSendEntity implements Serializable{

    public Estate estate;
    public Type type;

    public class Type{

        public long id;
        public String typeName;
        public String styleName;
        public String roomArea;
        public int bedNum;
        public int maxPerson;
        /**
         * Price stays a string, as in RoomTypes, so any arithmetic on it needs parsing first.
         */
        public String price;
        public String houseType;
        /**
         * Both image lists start empty, so a Type that has not been filled returns empty lists
         * rather than null.
         */
        public ArrayList<String> largeImages = new ArrayList<>();
        public ArrayList<String> smallImages = new ArrayList<>();
        public String vrUrl;
    }

    public class Estate{
        public long estateId;
        public String estateName;
        public String estateCode;
        public String address;
        public String latitude;
        public String longitude;
        public String desc;

        public String telephone;
        public ArrayList<String> largeImages = new ArrayList<>();   //轮播图片的大图地址集合
        public ArrayList<String> smallImages = new ArrayList<>();   //轮播图片的缩略图地址集合
        /**
         * These lists take ApartmentEntity.data element types, so items from an ApartmentEntity
         * can be added as they are. The same-named classes declared inside Estate below are
         * separate types and do not fit these lists.
         */
        public ArrayList<ApartmentEntity.data.Buildings> buildings = new ArrayList<>();  //公寓楼栋信息
        public ArrayList<ApartmentEntity.data.Services> services = new ArrayList<>();    //配套服务信息
        public ArrayList<ApartmentEntity.data.Surroundings> surroundings = new ArrayList<>();    //周边：服务信息
        public ArrayList<ApartmentEntity.data.StoreServices> storeServices = new ArrayList<>();  //公共区域服务
        public ArrayList<ApartmentEntity.data.Facilities> facilities = new ArrayList<>();    //配置设施描述
        public ArrayList<ApartmentEntity.data.RoomTypes> roomTypes = new ArrayList<>();  //房型信息
        public ArrayList<ApartmentEntity.data.RentTypes> rentTypes = new ArrayList<>();  //租房费用选项
        public ArrayList<ApartmentEntity.data.Discounts> discounts = new ArrayList<>();  //优惠策略


        /**
         * Inner class of Estate; an instance needs an enclosing Estate and is created in code as
         * estate.new Buildings().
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
            public double discountValue;//折扣率或优惠金额
            /**
             * Named estateRoomTypeId here while ApartmentEntity's Discounts uses esteteRoomTypeId,
             * so a name-based mapping between the two leaves this field at 0.
             */
            public long estateRoomTypeId;//房型ID
            public long rentTypeId;//租房类型ID
        }

    }

}
