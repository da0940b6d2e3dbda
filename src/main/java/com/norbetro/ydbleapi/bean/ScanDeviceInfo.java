/*
 * Pairs a scanned BluetoothDevice with its signal strength. Unlike the other beans, it is not
 * Serializable.
 */
package com.norbetro.ydbleapi.bean;

import android.bluetooth.BluetoothDevice;

/**
 * 扫描到的门锁及其信号强度
 */
public class ScanDeviceInfo {

    private BluetoothDevice bleDevice;
    /**
     * Signal strength as the scan reported it, normally a negative dBm value.
     */
    private int rssi;

    public BluetoothDevice getBleDevice() {
        return bleDevice;
    }

    public void setBleDevice(BluetoothDevice bleDevice) {
        this.bleDevice = bleDevice;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }
}
