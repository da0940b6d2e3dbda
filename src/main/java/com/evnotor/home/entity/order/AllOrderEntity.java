/*
 * Serializable response envelope whose Data pairs an UnHandleOrder flag pair with a list of
 * PaymentOrderEntity orders. UnHandleOrder is declared on the outer class, not inside Data, yet
 * Data's field uses it, so both types need an AllOrderEntity instance to be created.
 */
package com.evnotor.home.entity.order;

import java.io.Serializable;
import java.util.List;

public class AllOrderEntity implements Serializable{

    public String code;
    public String reqId;
    public String message;
    public Data data;

    public class Data implements Serializable{

        public UnHandleOrder unHandleOrder;
        public List<PaymentOrderEntity> orderList;

    }

    public class UnHandleOrder implements Serializable{
        public boolean not_pay;
        public boolean history;
    }
}
