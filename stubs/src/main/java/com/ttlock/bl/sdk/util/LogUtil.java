// Stand-in for the TTLock Bluetooth door-lock SDK, old v2 API (com.ttlock.bl.sdk, not served; a lock is a device
// that cannot be had here): the SDK's log.
package com.ttlock.bl.sdk.util;

import android.util.Log;

public final class LogUtil {

    private static final String TAG = "TTLock";

    public static void d(String msg, boolean show) {
        if (show) {
            Log.d(TAG, msg);
        }
    }

    public static void w(String msg, boolean show) {
        if (show) {
            Log.w(TAG, msg);
        }
    }
}
