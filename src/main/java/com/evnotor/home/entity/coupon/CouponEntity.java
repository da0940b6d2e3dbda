package com.evnotor.home.entity.coupon;

import java.io.Serializable;

/**
 * 使用优惠券后的金额  现在返回 优惠金额 ，总共缴纳
 */
public class CouponEntity implements Serializable {

    /**
     * A double, while bill amounts elsewhere are strings; format it before display.
     */
    public double billActualFee;//账单使用优惠券之后的费用
}
