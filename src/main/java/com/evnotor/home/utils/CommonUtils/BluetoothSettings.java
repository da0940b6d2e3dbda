/*
 * Turns the default Bluetooth adapter on directly when the device has one and it is off.
 */
package com.evnotor.home.utils.CommonUtils;

import android.bluetooth.BluetoothAdapter;

/**
 * 蓝牙开关。
 */
public class BluetoothSettings {

    private BluetoothSettings() {
    }

    /**
     * 打开本机蓝牙；没有蓝牙或已打开时不做任何事。
     */
    public static void openBluetooth() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && !adapter.isEnabled()) {
            // enable() starts the change asynchronously, so the adapter may not be on yet when
            // this returns.
            adapter.enable();
        }
    }
}
