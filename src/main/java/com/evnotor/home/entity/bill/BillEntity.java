/*
 * Wraps a bill list response: a code, request id and message, plus a data object that holds two
 * lists of the same billList record, one for tenant bills and one for landlord bills. Each
 * billList entry carries display text, type and status codes, text amounts, meter readings and its
 * own items list of name, price and count lines. All nested types are non-static inner classes, so
 * each instance is tied to an enclosing object.
 */
package com.evnotor.home.entity.bill;

import java.io.Serializable;
import java.util.ArrayList;

public class BillEntity implements Serializable {

    public String code;
    public String reqId;
    public data data;
    public String message;


    public class data {//账单实体
        /**
         * Both lists start empty when data is built through its constructor, so iterating them
         * then needs no null check.
         */
        public ArrayList<billList> billList = new ArrayList<>();//租客账单信息
        public ArrayList<billList> bills = new ArrayList<>();//房东账单信息
    }


    public class billList implements Serializable {

        public String billName;
        public String roomNo;
        public String estateName;
        public String customerName;
        public String rentTypeName;
        public String billNo;
        public String remark;
        public int type;//账单类型 1.租金 2.水费 3.电费 4.房东账单 5.维修收费 6.押金
        public int status;//账单状态 0.待支付 1.确认中 2.已支付 3.确认拒绝
        public int isFinance;
        public String createDate;
        public String finishDate;
        public long createDateTimestamp;
        public long finishDateTimestamp;
        public String originalFee;
        public String discountFee;
        public String detailUrl;
        public String costPrice;
        public String desc;
        public ArrayList<items> items = new ArrayList<>();
        public String billFee;
        public String buildingName;
        public String roomName;

        public String landlordName;
        public String landlordMobile;
        public double beforeNum;
        public double afterNum;
        public double number;
        public int floorNum;

        public class items implements Serializable {
            /**
             * name : 租金
             * price : 1000.00
             * count : 4000
             */

            public String name;

            public String price;
            public int count;

        }
    }


}
