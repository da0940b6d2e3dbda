/*
 * Holds one tenant's identity, contact and status fields, plus a toString that prints most of
 * them.
 */
package com.evnotor.home.entity;

import java.io.Serializable;

/**
 * 租客信息实体（入住者）
 */

public class TenantEntity implements Serializable {
    public String cardNo;
    public long id;
    public long customerId;
    public String realName;
    public String mobile;
    public int cardType; /*证件类型 */
    public int gender;
    public  boolean isMaster;
    public  int status;//租客状态

    @Override public String toString() {
        // Leaves out status, and wraps the numeric id and customerId in quotes, so id 5 prints as
        // id='5'.
        return "TenantEntity{" + "cardNo='" + cardNo + '\'' + ", id='" + id + '\'' + ", customerId='" + customerId + '\'' + ", realName='" + realName + '\'' + ", mobile='" + mobile + '\'' + ", cardType=" + cardType + ", gender=" + gender+", isMaster="+isMaster + '}';
    }
}
