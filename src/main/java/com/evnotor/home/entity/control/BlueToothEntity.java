/*
 * Holds lock credentials and identifiers, with protocol and grouping numbers kept in a nested
 * LockVersionBean.
 */
package com.evnotor.home.entity.control;

import java.io.Serializable;

public class BlueToothEntity implements Serializable {

    public String aesKeyStr;
    public String adminPwd;
    public String lockKey;
    public String lockMac;
    public int lockFlagPos;
    /**
     * A boxed Long, so unlike the primitive fields it can be null when no value is given.
     */
    public Long timezoneRawOffset;
    public String token;
    public String uuid;
    public LockVersionBean lockVersion;

    /**
     * A static nested class, so it has no tie to an outer BlueToothEntity and can be built on its
     * own.
     */
    public static class LockVersionBean {
        /**
         * protocolType : 5
         * groupId : 1
         * orgId : 2
         * scene : 7
         */

        public int protocolType;
        public int groupId;
        public int orgId;
        public int scene;
        public int protocolVersion;

    }
}
