/*
 * Models a sign-in response whose code, message and request id wrap a data object. That object
 * holds customer and bank card fields, im ids, a verification status, a url and an unhandled-order
 * summary.
 */
package com.evnotor.home.entity.customer;

import java.io.Serializable;

public class SigninEntity implements Serializable {

  public String code;
  public data data;
  public String message;
  public String reqId;

    /**
     * The lowercase class name is also used as the type of the data field above.
     */
    public class data implements Serializable{
        public String bankCode;

        public String bankName;

        public int cardType;

        public long customerId;

        public String customerNick;

        public String imId;
        public String imToken;
        public int verificationStatus;

        public String nativeUrl;
        public UnHandlerOrder unHandleOrder;

        public String orderStr;
        public String sessionId;
    }
    public class UnHandlerOrder implements Serializable{
        public int count;
        public boolean history;
        public boolean not_pay;



    }


}
