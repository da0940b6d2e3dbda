package com.evnotor.home.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Rent plan; period holds Long values and datePeriod holds strings. Both lists may be null.
 */
public class RentTypeEntity implements Serializable {
    public long id;
    public int type; //类型，1月租
    public String name; //名称
    public double rentPrice;  // 租金
    public int rentQty; // 租金数量
    public double depositPrice; // 押金
    public int depositQty; // 押金数量
    public List<Long> period; //期限
    public int minMonthNum;  // 最小月数
    public int maxMonthNum;  // 最大月数
    /**
     * Fees are doubles, so exact money comparisons need rounding.
     */
    public double firstTotalFee; //详情接口首月实际支付金额
    public double serviceChargePrice; //服务价格/月
    public int serviceChargePayType; //支付类型：0在预定支付：1到期还款
    public ArrayList<String> datePeriod; //期限

}
