/*
 * Holds a placed order's number, total fee as text, payment, finance and signing types, status,
 * version and organisation ids.
 */
package com.evnotor.home.entity;

import java.io.Serializable;

public class OrderSuccessEntity implements Serializable {
    public String orderNo;
    public String totalFee;
    public int downPaymentType;
    public int houseFinanceType;
    public int orderVersion;
    public int status;
    public long createOrgId;
    public long manageOrgId;
    public int contractSignType;
    public String applyUrlAndroid;
    public int baseRentType;
}
