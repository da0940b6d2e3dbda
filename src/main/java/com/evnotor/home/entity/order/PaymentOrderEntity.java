/*
 * Serializable record of one order, used as the element type of AllOrderEntity's order list,
 * carrying status codes, timestamps, place and room details, fee amounts and contact details as
 * public fields with no logic. Most amounts are strings, while serviceCharge and the amounts
 * inside RentTypesBean are doubles, so callers must parse or format each kind accordingly. Two
 * facility types coexist: the facility field uses AddFacility.Facility, while facilityList holds
 * this class's own inner Facility. RentTypesBean is a static nested class and can be built on its
 * own, whereas Facility is an inner class that needs a PaymentOrderEntity instance.
 */
package com.evnotor.home.entity.order;

import com.evnotor.home.entity.facility.AddFacility;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Description：本地支付实体类
 */
public class PaymentOrderEntity implements Serializable {

    //状态
    public int status;

    public String orderNo;

    //状态
    public int orderStatus;

    //是否含有子单
    public int orderSubFlag;

    //版本号
    public int orderVersion;

    public int orderType;

    public int applyStatus;

    //支付有效时间
    public long paymentValidTime;

    public long signContractValidTime;

    public int showButton;

    //是否含有分期表格
    public int hasSubBillDetail;

    public long estateId;

    public String estateName;

    public String estateAddress;

    public String cityName;

    /**
     * Held as text, apart from the long validity timestamps; nothing here derives it from them.
     */
    public String timeRemaining;

    public long cityId;

    //签约状态
    public int contractStatus;

    //签约方式
    public int contractSignType;

    public long createTimestamp;

    public String landlordName;

    public String buildingName;

    public String landlordMobile;

    //订单创建时间
    public String createTime;

    public String rentTime;

    public String startDate;

    public int monthNum;

    public String createOrgId;

    public String manageOrgId;

    //租赁类型
    public String rentTypeName;

    public int rentType;

    public String rentPaymentType;

    public int payOnceAMonth;

    public String firstFeePayOnceAMonth;

    public String roomId;

    public String roomNo;

    public String roomName;

    public String roomTypeName;

    public String roomAddress;

    public int floorNum;

    public boolean isMain;

    public String downPayment;

    public String baseFee;

    //房间总费用,当前年租金
    public String price;

    public String originalFee;

    //首月租费,需要物业
    public String firstRentFee;

    //租金
    public String rentFee;

    /**
     * The only top-level amount held as a double, so it is 0.0 when absent, while the string
     * amounts are null.
     */
    public double serviceCharge;

    //优惠金额
    public String couponFee;

    //优惠券id
    public String couponId;

    //优惠金额
    public String discountFee;

    //使用晋金值
    public String useFee;

    //实际支付费用,需要物业
    public String actualPayFee;

    public int housingType;

    /**
     * An int code; the card numbers live in two separate string fields, contractCardNo and
     * contactCardNo, and setting one does not fill the other.
     */
    public int contactCardType;

    //身份证或护照
    public String contractCardNo;

    //联系人手机号
    public String contactMobile;

    //联系人姓名
    public String contactName;

    //身份证或护照
    public String contactCardNo;

    //合同号
    public String contractNo;

    //定金
    public String depositFee;

    public String facilityName;

    /**
     * Typed as AddFacility.Facility, a different class from the inner Facility that facilityList
     * holds.
     */
    public AddFacility.Facility facility;


    /**
     * Each element is a static RentTypesBean, so the list can be built without a
     * PaymentOrderEntity instance.
     */
    public List<RentTypesBean> rentTypes;
    public int downPaymentType;
    /**
     * RentTypesBean also has depositQty and rentQty; the order-level and per-type values are
     * separate fields, with no link kept between them here.
     */
    public int depositQty;
    public int baseQty;
    public int rentQty;


    /**
     * Being an inner class, it can only be created through an enclosing PaymentOrderEntity, and
     * Java serialization writes that order along with it.
     */
    public class Facility implements Serializable {
        public String deposit;
        public String facilityId;
        public String facilityName;
        public String price;
        public String type;
    }


    public List<Facility> facilityList;
    /**
     * A string, unlike the long timestamps elsewhere in this class.
     */
    public String timestamp;

    public long applyZujinleValidTime;//页面时间截至时间戳

    public String totalFee;
    public String applyUrlAndroid;

    public static class RentTypesBean implements Serializable {

        public String name;
        public long id;
        public int type;
        public double depositPrice;
        public int depositQty;
        /**
         * period holds Long values and datePeriod holds strings; no conversion between them is
         * done here.
         */
        public List<Long> period;
        public ArrayList<String> datePeriod;

        public int serviceChargePayType;
        /**
         * Amounts here are doubles, unlike the string amounts of the enclosing order.
         */
        public double serviceChargePrice;
        public double rentPrice;
        public int rentQty;

    }

}
