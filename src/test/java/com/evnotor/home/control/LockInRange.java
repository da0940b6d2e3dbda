/*
 * Makes a DingDingLock show up as a named Bluetooth LE device in Robolectric's shadows. The
 * constructor grants the Bluetooth and location permissions, declares LE support and enables the
 * default adapter. It also hooks every GATT connection to the lock's address so the connection
 * gets the lock's service and its callback goes through the lock. Tests poll advertising() in
 * their waits, because the lock only reaches the scans that are registered at the moment of the
 * call.
 */
package com.evnotor.home.control;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.pm.PackageManager;

import com.evnotor.stubdevice.DingDingLock;

import java.util.ArrayList;

import org.robolectric.RuntimeEnvironment;

/** Bluetooth on with the app's permissions, and a DingDing lock in range that the SDK's scans find and connect to (DoorLockTest, LockSdkTest). */
final class LockInRange {
    final DingDingLock lock;
    final BluetoothDevice device;

    LockInRange(DingDingLock lock) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);

        this.lock = lock;
        // The device is looked up by the lock's own address, so the SDK connects to the same
        // address the lock reports; the firmware test later renames this same device object.
        device = adapter.getRemoteDevice(lock.getAddress());
        shadowOf(device).setName(DingDingLock.NAME);
        // Runs on each connectGatt to this device: the service is added before the SDK can
        // discover it, and the callback the SDK passed is replaced by what lock.attach returns for
        // it, so GATT events pass through the lock.
        shadowOf(device).setGattConnectionInterceptor(gatt -> {
            shadowOf(gatt).addDiscoverableService(lock.getService());
            shadowOf(gatt).setGattCallback(lock.attach(gatt, shadowOf(gatt).getGattCallback()));
        });
    }

    /** While the SDK scans, the lock advertises to every scan it runs. */
    boolean advertising() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The callbacks are copied first, so a callback that stops or restarts its scan while
        // being advertised to doesn't change the collection being iterated.
        for (BluetoothAdapter.LeScanCallback callback : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
            lock.advertise(callback, device);
        }
        // Always true, so it can lead a && in a wait predicate and run on every poll.
        return true;
    }
}
