/*
 * Holds the device's hardware part, through a setter only, so this class never reads it back.
 */
package com.norbetro.ydbleapi.bean;

/**
 * 设备信息（user_device_info 返回的 deviceinfo）
 */
public class DeviceInfo {

    private HardwareInfo hardwareInfo;

    public void setHardwareInfo(HardwareInfo hardwareInfo) {
        this.hardwareInfo = hardwareInfo;
    }
}
