/*
 * Serializable response envelope whose Data holds repayment totals and a list of RepayPlanList
 * installment rows. Amounts and dates are strings, while counters such as periodsNum, periods and
 * lateDays are ints.
 */
package com.evnotor.home.entity.room;

import java.io.Serializable;
import java.util.ArrayList;

public class RePayEntity implements Serializable {

    public String code;
    public String reqId;
    public String message;
    public Data data;

    public class Data implements Serializable {

        public String baseRepayFee;
        public int periodsNum;
        public String totalFee;
        public ArrayList<RepayPlanList> repayPlanList;


    }

    public class RepayPlanList {

        /**
         * Data has its own periodsNum; the per-row and total values are separate fields, and
         * nothing here keeps them consistent.
         */
        public int periodsNum;
        public int repayStatus;
        public String repayDate;
        public String repayFee;
        public int lateDays;
        public int periods;
        public String lateInterestFee;

    }
}
