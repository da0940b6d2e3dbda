/*
 * Serializable profile summary combining personal fields, counters and an UnHandlerOrder block of
 * pending flags and counts. The top-level orderCount and billCount and the ones inside
 * UnHandlerOrder are separate fields, and the booleans are not derived from the counts here, so
 * each must be set on its own.
 */
package com.evnotor.home.entity.room;

import java.io.Serializable;

/**
 * Description：个人信息实体
 */
public class MyHomeEntity implements Serializable {

    //昵称
    public String name;

    //手机号
    public String mobile;

    //是否验证
    public int verificationStatus;

    public String idNumber;

    //出生年月日
    public String birthday;

    /**
     * The field name unHandleOrder differs from its type name UnHandlerOrder; the inner type needs
     * a MyHomeEntity instance to be created.
     */
    public UnHandlerOrder unHandleOrder;
    //优惠券数量
    public int couponCount;
    //账单总数
    public int billCount;
    //订单总数
    public int orderCount;
    //未读消息数
    public int unreadMessageCount;
    /**
     * An int here, not a string or a long.
     */
    public int customerId;

    // 代客预约数
    public int tenantBookingCount;

    public class UnHandlerOrder implements Serializable {
        //未支付订单
        public boolean not_pay;
        //未签约合同
        public boolean history;
        /**
         * Separate from contractCount, orderCount and billCount; this class does not compute it as
         * their sum.
         */
        public int count;

        //未签约合同
        public int contractCount;
        //未支付订单个数
        public int orderCount;
        //未支付账单个数
        public int billCount;
    }

    public String nickName;//别名
    public int gender; //1男 2女
    public String customerName; //用户姓名
    public String avatarUrl;//用户头像地址

    public boolean maijiaUser;

}
