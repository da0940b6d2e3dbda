package com.evnotor.home.entity.ordertablehouse;

import java.io.Serializable;

/**
 * Description：房源信息列表
 */
public class LookTopDetailEntity implements Serializable {

    //大图片加载地址
    public String bigImageUrl;

    //小图片加载地址
    public String smallImageUrl;

    /**
     * Areas and prices in this class are strings, so parse them before comparing or summing.
     */
    public String decorationDegree;//装修程度

    //地区id
    public String id;
    //大区
    public String zone;
    //地区信息
    public String region;

    //省
    public String province;

    //城市
    public String city;

    //房源地址
    public String address;

    //房屋名称
    public String name;

    //房屋类型
    public String houseType;

    //房源面积
    public String houseArea;

    //房间面积
    public String roomArea;

    //房间方向
    public String roomDirection;

    //最小起租价格
    public String minRentPrice;

    //图片地址
    public String imageUrl;

    //价格
    public String price;

    //房厅
    public int chamberCount;

    //厅
    public int boardCount;

    //卫
    public int toiletCount;

    public int type;

    public long mainId;

    /**
     * Defaults to false until set.
     */
    public boolean isFullRent;
    public int housingType;

}
