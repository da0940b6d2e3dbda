package com.evnotor.home.entity.customer;

import java.io.Serializable;

/**
 * Wraps a code, message and request id around a data object that carries only a single url string.
 */
public class ZhongYouEntity implements Serializable {
    /**
     * data : {"url":""}
     * message :
     * reqId : 8a12bb82-e3b0-49ff-b53b-7aa917baa2d2
     * code : 0000
     */

    public data data;
    public String message;
    public String reqId;
    public String code;

    public class data implements Serializable{
        public String url;
    }

}
