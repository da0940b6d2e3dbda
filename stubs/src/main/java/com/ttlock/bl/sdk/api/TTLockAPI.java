// Stand-in for the TTLock Bluetooth door-lock SDK, old v2 API (com.ttlock.bl.sdk, not served; a lock is a device
// that cannot be had here): scanning, connecting and unlocking. No lock is near unless a
// test places one (placeLock) with its administrator keys; a placed lock is found by a scan when it
// next advertises, connects, and opens to the administrator keys it holds. Every answer reaches the
// callback on the main thread.
package com.ttlock.bl.sdk.api;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.ttlock.bl.sdk.callback.TTLockCallback;
import com.ttlock.bl.sdk.entity.Error;
import com.ttlock.bl.sdk.scanner.ExtendedBluetoothDevice;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class TTLockAPI {

    public static final int REQUEST_ENABLE_BT = 1;
    /** How often a lock advertises itself: a scan hears it this long after it starts. */
    private static final long ADVERTISING_INTERVAL_MS = 3000;

    /** The locks within reach, by MAC. */
    private static final Map<String, ExtendedBluetoothDevice> NEARBY = new LinkedHashMap<>();
    /** The administrator keys each placed lock holds (adminPwd, lockKey), by MAC. */
    private static final Map<String, String[]> KEYS = new LinkedHashMap<>();
    /** The locks that were opened, by MAC, in order. */
    private static final List<String> UNLOCKED = new ArrayList<>();

    private final TTLockCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Set<String> connected = new HashSet<>();
    private boolean serviceStarted;
    private boolean scanning;

    public TTLockAPI(Context context, TTLockCallback callback) {
        this.callback = callback;
    }

    /** Places a lock within reach (for tests), holding its administrator's password and key. */
    public static synchronized void placeLock(String lockMac, String adminPwd, String lockKey) {
        NEARBY.put(lockMac, new ExtendedBluetoothDevice(lockMac));
        KEYS.put(lockMac, new String[]{adminPwd, lockKey});
    }

    /** Takes every placed lock away and forgets the openings. */
    public static synchronized void clearLocks() {
        NEARBY.clear();
        KEYS.clear();
        UNLOCKED.clear();
    }

    /** The MACs of the locks opened so far. */
    public static synchronized List<String> getUnlockedLocks() {
        return new ArrayList<>(UNLOCKED);
    }

    public boolean isBLEEnabled(Context context) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /** Asks the user to turn Bluetooth on when it is off. */
    public void requestBleEnable(Activity activity) {
        if (!isBLEEnabled(activity)) {
            activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
        }
    }

    public void startBleService(Context context) {
        serviceStarted = true;
    }

    public void stopBleService(Context context) {
        serviceStarted = false;
        connected.clear();
    }

    /** Reports each lock within reach to onFoundDevice when it advertises. */
    public void startBTDeviceScan() {
        if (!serviceStarted) {
            return;
        }
        scanning = true;
        final List<ExtendedBluetoothDevice> found;
        synchronized (TTLockAPI.class) {
            found = new ArrayList<>(NEARBY.values());
        }
        for (final ExtendedBluetoothDevice device : found) {
            // the radio keeps real time, whatever the main looper's clock says
            new Timer(true).schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.post(() -> {
                        if (scanning) {
                            callback.onFoundDevice(device);
                        }
                    });
                }
            }, ADVERTISING_INTERVAL_MS);
        }
    }

    public void stopBTDeviceScan() {
        scanning = false;
    }

    public boolean isConnected(String lockMac) {
        return connected.contains(lockMac);
    }

    public void connect(String lockMac) {
        ExtendedBluetoothDevice device;
        synchronized (TTLockAPI.class) {
            device = NEARBY.get(lockMac);
        }
        if (device != null) {
            connect(device);
        }
    }

    public void connect(final ExtendedBluetoothDevice device) {
        synchronized (TTLockAPI.class) {
            if (!NEARBY.containsKey(device.getAddress())) {
                return;
            }
        }
        handler.post(() -> {
            if (connected.add(device.getAddress())) {
                callback.onDeviceConnected(device);
            }
        });
    }

    /** Opens the lock as its administrator (its password and key must be the lock's); onUnlock hears the result. */
    public void unlockByAdministrator(final ExtendedBluetoothDevice device, int uid, String lockVersion,
                                      final String adminPs, final String unlockKey, int lockFlagPos, long date,
                                      String aesKeyStr, long timezoneOffset) {
        handler.post(() -> {
            String[] keys;
            synchronized (TTLockAPI.class) {
                keys = KEYS.get(device.getAddress());
            }
            Error error = !connected.contains(device.getAddress()) ? Error.LOCK_CONNECT_FAIL
                    : keys[0].equals(adminPs) && keys[1].equals(unlockKey) ? Error.SUCCESS : Error.LOCK_ADMIN_CHECK_ERROR;
            if (error == Error.SUCCESS) {
                synchronized (TTLockAPI.class) {
                    UNLOCKED.add(device.getAddress());
                }
            }
            callback.onUnlock(device, 100, uid, System.currentTimeMillis(), error);
        });
    }
}
