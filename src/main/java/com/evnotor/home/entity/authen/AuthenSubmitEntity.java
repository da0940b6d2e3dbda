package com.evnotor.home.entity.authen;

import java.io.Serializable;

public class AuthenSubmitEntity implements Serializable {


    /**
     * code : 0400000
     * reqId : 1586157428432
     * data : {"authentication":0}
     * message : 上传图片失败
     */

    public String code;
    public String reqId;
    public Data data;
    public String message;

    /**
     * Non-static inner class, so each Data keeps a reference to its enclosing entity and is
     * serialized with it.
     */
    public class Data implements Serializable{
        /**
         * authentication :
         * 认证状态
         0 待审核
         1 审核通过
         2 审核失败
         */
        public int authentication;
    }
}
