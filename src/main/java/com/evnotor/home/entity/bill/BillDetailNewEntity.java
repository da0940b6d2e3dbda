/*
 * Carries one bill's full detail as plain public fields. These cover its identity and status, the
 * fee split by category as text amounts, timestamps kept both as display strings and as numbers,
 * and a list of Item entries for metered charges. Nothing here computes or validates, so readers
 * fill and read the fields directly. The bill and its Item class are Serializable, so a whole bill
 * can be passed along as one object.
 */
package com.evnotor.home.entity.bill;

import java.io.Serializable;
import java.util.List;

/**
 * @描述 新账单详情实体
 */

public class BillDetailNewEntity implements Serializable {

    public String billNo;
    public int status;
    public String landlordName;
    public String createDate;
    public String billName;
    /**
     * Amounts are kept as strings, so any sum or comparison needs parsing first.
     */
    public String originalFee;
    public String discountFee;
    public String billFee;
    /**
     * Numeric counterpart of createDate; each is set on its own and nothing keeps the two in step.
     */
    public long createDateTimestamp;
    public String finishDate;
    public long finishDateTimestamp;
    public long finishDateStamp;
    public String remark;
    public String parkingFee;
    public String rentFee;
    public String powerFee;
    public String waterFee;
    public String serviceFee;
    public String broadbandFee;
    public String healthFee;
    public String otherFee;
    public int type;
    public String depositFee;
    public String penaltyFee;
    public String damageFee;
    public List<Item> items;
    public long deadlineDate;

    /**
     * 优惠券字段（后期扩展）
     */
    public String couponFee;
    /**
     * 实付金额（后期扩展）
     */
    public String actualPayFee;

    public String month;

    public String receiptUrl;

    public int hasSubBillDetail;

    public String roomName;
    public String landlordMobile;
    public int landlordGender;

    public boolean canPay;

    /**
     * 1:水 2:电
     */
    public int chargeType;
    /**
     * 1:固定费用 2:按设备数量
     */
    public int chargeTypePower;

    public int chargeTypeWater;

    public long checkOutDateStamp;

    /**
     * Item is a non-static inner class, so each Item keeps a reference to its enclosing bill, and
     * serializing an Item also serializes that bill.
     */
    public class Item implements Serializable{
        public String price;
        public int chargeType; //1:水 电子表 2:电 电子表
        public double costPrice; //chargeType==2 静耗每间单价  用于计算甩表天数
        public double count;//:30   用于计算甩表天数
        public double number;//:90  单位用量（用于弹框显示）
        public String name;//:"静耗(C1)"   账单名称
        public int type; //1:总费用 2:按使用天数 3:按用气数 4:按用水数 10:空调

        public double waterDiscountFee;//水优惠费用
        public long lastReadingDate;//上次抄表时间
        public long thisReadingDate;//本次抄表时间
        public double beforeNum;//上次抄表读数
        public double afterNum;//本次抄表读数
        public double itemFee;
        public double discountFee;

    }

}
