/*
 * Response envelope of code, message and request id, whose Data carries one more message string.
 */
package com.evnotor.home.entity.advertise;

import java.io.Serializable;

public class MakeTureEntity implements Serializable{
    public String code;
    public String message;
    public String reqId;
    public Data data;

    public class Data implements Serializable{
        public String message;
    }
}
