/*
 * Bill detail laid out as ordered sections of BillDetailMultiTypeItemEntity, plus the status,
 * total fee, landlord phone and pay flag used alongside them.
 */
package com.evnotor.home.entity.bill;

import java.io.Serializable;
import java.util.ArrayList;

public class NewBillDetailEntity implements Serializable {


    public ArrayList<BillDetailMultiTypeItemEntity> billDetail;
    public int status;
    public int hasSubBillDetail;
    public String billFee;
    public String landlordMobile;
    public boolean canPay;

}
