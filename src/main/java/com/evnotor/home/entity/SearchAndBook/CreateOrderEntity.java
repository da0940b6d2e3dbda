/*
 * Wraps an order creation response whose data carries the order number and the total fee, both as
 * strings.
 */
package com.evnotor.home.entity.SearchAndBook;

import java.io.Serializable;

public class CreateOrderEntity implements Serializable {

    public String code;
    public String message;
    public String reqId;
    public Data data;

    public class Data{
        public String orderNo;
        public String totalFee;
    }
}
