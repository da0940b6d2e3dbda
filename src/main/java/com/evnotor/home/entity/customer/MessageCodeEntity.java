/*
 * Carries a message, a request id and a status code as three public strings.
 */
package com.evnotor.home.entity.customer;

import java.io.Serializable;

public class MessageCodeEntity implements Serializable {

    /**
     * message : 短信验证码发送成功
     * reqId : ccb92376-2ff7-40bb-b1d7-21b32e9b8cb8
     * code : 0000
     */

    public String message;
    public String reqId;
    public String code;

}
