/*
 * Holds a customer's session details as public fields: bank card info, customer id and nickname, a
 * password flag, an order string, position and session id. It also holds a nested summary of
 * unhandled orders.
 */
package com.evnotor.home.entity.customer;

import java.io.Serializable;

public class LookSiginEntity implements Serializable {
    /**
     * bankCode :
     * bankName :
     * cardType : 1
     * customerId :
     * customerNick :
     * hasPassword : true
     * orderStr :
     * position :
     * sessionId :
     * unHandleOrder : {"count":0,"history":false,"not_pay":false}
     */

    public String position;
    public UnHandlerOrder unHandleOrder;
    /**
     * This is a non-static inner class, so each instance is bound to an enclosing LookSiginEntity.
     */
    public class UnHandlerOrder implements Serializable{
        public int count;
        public boolean history;
        public boolean not_pay;



    }

    public String bankCode;
    public String bankName;
    public int cardType;
    public long customerId;
    public String customerNick;
    public boolean hasPassword;
    public String orderStr;
    public String sessionId;

}
