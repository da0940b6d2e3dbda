/*
 * Holds a payment response's code, message and request id, with Data carrying partner and app ids,
 * package name, nonce, prepay id, signature and timestamp.
 */
package com.evnotor.home.entity;

import java.io.Serializable;

public class PayEntity implements Serializable {

    public String code;
    public String reqId;
    public String message;
    public Data data;

    /**
     * Non-static inner class, so each Data needs an enclosing PayEntity to be created.
     */
    public class Data implements Serializable {
        public String partnerId;
        public String packageName;
        public String appId;
        public String nonceStr;
        public String prepayId;
        public String sign;
        public long timestamp;
    }
}
