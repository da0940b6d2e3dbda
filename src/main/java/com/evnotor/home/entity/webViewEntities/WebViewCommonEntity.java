/*
 * Gathers identifiers and values such as house, contract, order, bill, city and room fields into
 * one Serializable holder.
 */
package com.evnotor.home.entity.webViewEntities;

import java.io.Serializable;

public class WebViewCommonEntity implements Serializable {

    public String houseId;
    public String contractNo;
    public String orderId;
    public String billId;
    public String totalFee;
    public boolean success;
    public String mobile;
    public int ml;
    public long cityId;
    public String cityName;
    public String roomId; // 房源roomId
    /**
     * rentPrice is a double, while totalFee is kept as a string.
     */
    public double rentPrice;
    public String estateRoomTypeId;
    public boolean isFullRent;

}
