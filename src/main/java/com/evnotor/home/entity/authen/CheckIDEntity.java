package com.evnotor.home.entity.authen;

import java.io.Serializable;

public class CheckIDEntity implements Serializable {

    /**
     * code : 0400000
     * reqId : fe27ea1a527
     * data : {"checkResult":false}
     * message : null
     */

    public String code;
    public String reqId;
    /**
     * Type and field are both named data, which Java allows because type and variable names are
     * kept apart.
     */
    public data data;
    public String message;


    /**
     * checkResult false means pending review, not rejected; there is no failure value here.
     */
    public class data implements Serializable{
        /**
         * checkResult :
         * 认证状态
         false 待审核
         true 审核通过
         */
        public boolean checkResult;
    }
}
