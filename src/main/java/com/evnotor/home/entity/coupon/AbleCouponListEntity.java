/*
 * Coupons usable for a payment, with the resulting actual fee as text and the prepaid deduction
 * flag and its description.
 */
package com.evnotor.home.entity.coupon;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 可用的优惠券列表
 */
public class AbleCouponListEntity implements Serializable {
    public ArrayList<CouponDetailEntity> couponList;

    public String actualFee;//实付金额
    public boolean ifPredete;//是否预付费代扣
    public String preCouponDesc;//预付费代扣优惠具体内容（预付费代扣时）
}
