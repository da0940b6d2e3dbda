/*
 * Groups bill detail lines under one title, with type telling which of the four section kinds the
 * group is.
 */
package com.evnotor.home.entity.bill;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @描述 账单详情item多类型
 */

public class BillDetailMultiTypeItemEntity implements Serializable {

    public static final int BILL_INFO = 1;
    public static final int COST_INFO = 2;
    public static final int REMARK_INFO = 3;
    public static final int OTHER_INFO = 4;

    /**
     * Expected to hold one of the four constants above; nothing in this class checks the value.
     */
    public int type;
    public String title;
    public ArrayList<BillDetailItemEntity> desc;

}
