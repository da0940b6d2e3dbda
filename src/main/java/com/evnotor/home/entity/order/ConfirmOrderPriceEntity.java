/*
 * Serializable price summary that keeps its fee amounts as strings, next to int status codes and
 * boolean flags; nothing here computes totalFee from the other fees.
 */
package com.evnotor.home.entity.order;

import java.io.Serializable;

public class ConfirmOrderPriceEntity implements Serializable {

    //租费
    public String rentFee;
    //定金
    public String depositFee;
    //总费用
    public String totalFee;

    //签约状态
    public int contractStatus;

    //订单状态
    public int orderStatus;

    //是否是操作订单
    public boolean operating;

    /**
     * Separate from operating; neither flag is derived from the other in this class.
     */
    public boolean operatedPrice;

    public String operator;

    //申请支付链接
    public String applyUrlAndroid;

}
