/*
 * One coupon, with its ids, codes, text and numeric validity times, status, merchant and rule
 * text, and its discount amount.
 */
package com.evnotor.home.entity.coupon;

import java.io.Serializable;

/**
 * 优惠券详情  以及可用的优惠券列表
 */
public class CouponDetailEntity implements Serializable {
    public long id;
    public String billNo;
    public String couponCode;
    public String couponDesc;
    public String couponEndTime;
    public String couponName;
    public String couponStartTime;
    public String couponSubName;
    public long createTime;
    public long customerId;
    public long endTime;
    public long startTime;
    public String useRange;
    public String redeemCode;//兑换码
    public int status;
    public String merchantName;//商家名
    public String img;//图标路径
    public String ruleDesc;//使用规则

    public double discountAmount;//优惠券金额
    /**
     * Defaults to false, so the detailed rules start hidden until something sets it.
     */
    public boolean isShowExplain;//是否展示详细规则

}
