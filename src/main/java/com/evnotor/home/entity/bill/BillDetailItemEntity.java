/*
 * One name and value line of a bill detail, which can nest child lines of the same type through
 * content.
 */
package com.evnotor.home.entity.bill;

import java.io.Serializable;
import java.util.ArrayList;

public class BillDetailItemEntity implements Serializable {
    public String name;//:"b"
    public String value;//:"120.00"
    public String receipt;//:"净资产（含管理费、人民币）","
    public ArrayList<BillDetailItemEntity> content;

}
