/*
 * Firmware version strings with no accessors, so only reflection can read or fill them.
 */
package com.norbetro.ydbleapi.bean;

/**
 * 门锁固件各部分版本（hardware_info 中的 versions）
 */
public class VersionInfo {

    private String app_version;
    private String zigbee_version;
    private String hardware_version;
    private String protocol_version;
}
