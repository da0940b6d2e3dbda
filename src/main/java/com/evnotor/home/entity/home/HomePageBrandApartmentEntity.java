package com.evnotor.home.entity.home;

import java.io.Serializable;

/**
 * One entry of HomePageHeadEntity.estateList. Coordinates and estateId are strings here, though
 * the sample sends longitude as a number.
 */
public class HomePageBrandApartmentEntity implements Serializable {

    /**
     * maxPrice : 9004.0
     * estateName : A+二期
     * minPrice : 1000.0
     * address :
     * imageUrl :
     * roomCount : 3
     * longitude : 112.049999
     * talent : false
     * introduction : 单间基本在3个月后开始招租哦。
     */

    //最高价格
    public double maxPrice;
    //描述
    public String desc;
    //房子代码
    public String estateCode;
    //房子ID
    public String estateId;
    //房屋名称
    public String estateName;
    //房子模板图片地址
    public String imageUrl;
    //房子简介
    public String introduction;
    //经度
    public String longitude;
    //纬度
    public String latitude;
    //房间最低价格
    public double minPrice;
    //房子地址
    public String address;
    //能用的房子数
    public int roomCount;
    public boolean talent;
}
