/*
 * Collects a booking order's form values: house, contact and emergency contact, identity card,
 * start date, price, rent type with month count, and room or room type ids.
 */
package com.evnotor.home.entity;

import java.io.Serializable;

public class OrderEntity implements Serializable {
    public String orderNo; // 点开交易预约详情时orderNo不为空
    public String houseName;
    public String address;
    public String houseId;
    public String contactName;
    public String contactGender;
    public String contactMobile;
    public String contactEcpMobile;
    public String contactEcpName;
    public int contactCardType;
    public String contactCardNo;
    public String startDate;
    public String price;
    public int type; // 房间1，公寓2，房源3
    public String bankCardNo;
    public String rentType; // 月度、季度、年度、多年
    public int monthNum; // 月份数
    public String selectRoomId;
    public String estateRoomTypeId;
    public String roomId;
    /**
     * A long, the same type as RentTypeEntity.id.
     */
    public long rentTypeId;
    public String referrerMobile;
    public int orderType;//1:房间  2：房型  3：预定业务  4：独家房源
    /**
     * Channel type of the listing, held as an int with no meaning fixed in this class.
     */
    public int housingType;
    public int channelType;//房源渠道类型


}
