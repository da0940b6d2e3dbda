/*
 * One page of coupons, with its page number, page size and the total page and record counts.
 */
package com.evnotor.home.entity.coupon;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 全部优惠券列表
 */
public class CouponListEntity implements Serializable {
    public ArrayList<CouponDetailEntity> couponList;
    public int pageNo;
    public int pageSize;
    public int totalPages;
    public int totalRecords;
}
