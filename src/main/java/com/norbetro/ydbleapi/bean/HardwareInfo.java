/*
 * Holds the hardware's version part, through a setter only; there is no getter.
 */
package com.norbetro.ydbleapi.bean;

/**
 * 设备硬件信息（user_device_info 返回的 hardware_info）
 */
public class HardwareInfo {

    private VersionInfo versionInfo;

    public void setVersionInfo(VersionInfo versionInfo) {
        this.versionInfo = versionInfo;
    }
}
