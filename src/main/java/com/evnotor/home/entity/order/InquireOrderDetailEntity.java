package com.evnotor.home.entity.order;

import java.io.Serializable;

/**
 * Money fields mix types: totalFee and downPayment are strings, while depositFee, rentFee and
 * serviceChargePrice are doubles.
 */
public class InquireOrderDetailEntity implements Serializable {

    //订单id
    public String orderId;

    //订单num
    public String orderNo;

    //合同开始时间
    public String startDate;

    public String totalFee;

    //定金
    public double depositFee;

    //预付租金
    public String downPayment;

    //签约状态
    public int contractStatus;

    //联系人姓名
    public String contactName;

    //联系人手机号
    public String contactMobile;

    //身份证或护照
    public int contactCardType;

    //身份证或护照
    public String contactCardNo;

    //推荐人手机号
    public String referrerMobile;

    //管家操作标记 1是管家操作订单
    public int orderSubFlag;

    //状态
    public int orderStatus;

    //签约方式
    public int contractSignType;

    //租赁类型
    public String rentTypeName;

    public int rentType;

    public int houseFinanceType;

    //租金金额
    public double rentFee;

    public double serviceChargePrice;

    //租赁时间 (总共的总租费的时长，不一定是月)
    public int monthNum;

    //版本号
    public int orderVersion;

}
