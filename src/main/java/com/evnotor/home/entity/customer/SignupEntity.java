/*
 * Models a sign-up response with code, message and request id. Its data holds a password flag,
 * customer id and nickname, session id, im ids and an unhandled-order summary.
 */
package com.evnotor.home.entity.customer;

import java.io.Serializable;

public class SignupEntity implements Serializable {
    public String code;
    public data data;
    public String message;
    public String reqId;



    public class data implements Serializable{
        public boolean hasPassword;

        public long customerId;
        public String customerNick;
        public String sessionId;

        public UnHandlerOrder unHandleOrder;
        public String imToken;
        public String imId;
    }
    public class UnHandlerOrder implements Serializable{
        public int count;
        public boolean history;
        public boolean not_pay;
    }

}
