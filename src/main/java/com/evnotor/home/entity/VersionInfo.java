/*
 * Describes one app version record; VersionInfoDetail wraps a single record and is an inner,
 * non-static class.
 */
package com.evnotor.home.entity;

import java.io.Serializable;

public class VersionInfo implements Serializable{
    public int id;
    public int application;/* App的标识 */
    public String opSystem;/* 操作系统 */
    public String versionName; /* 版本名称 */
    public long versionCode;/* 版本编号 */
    /**
     * Stored as an int flag, not as a boolean.
     */
    public int isForce;/* 是否强制更新 */
    public String url;
    public String versionInfo;

    public class VersionInfoDetail implements Serializable{
        public VersionInfo versionInfo;
    }
}
