// Stand-in for the TTLock Bluetooth door-lock SDK, old v2 API (com.ttlock.bl.sdk, not served; a lock is a device
// that cannot be had here): a lock found by a scan.
package com.ttlock.bl.sdk.scanner;

public class ExtendedBluetoothDevice {

    private final String address;

    public ExtendedBluetoothDevice(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }
}
