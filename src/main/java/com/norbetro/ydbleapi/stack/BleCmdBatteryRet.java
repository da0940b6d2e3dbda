/*
 * Reads the lock's battery percentage from value key 16 of an already decrypted map and sets cmdid
 * to 0x86.
 */
package com.norbetro.ydbleapi.stack;

import android.util.Log;

import java.util.HashMap;

/**
 * 门锁上报的电量（解密后数据中的 key 16，单字节百分比）
 */
public class BleCmdBatteryRet extends BleCommand {

    private static final String TAG = "BleCmdBatteryRet";

    /**
     * Stays -1 when key 16 is missing or empty.
     */
    public int battery = -1;

    public BleCmdBatteryRet(int seqId, HashMap<Integer, byte[]> mapData) {
        super(seqId);

        this.cmdid = 0x86;

        if (mapData != null && mapData.containsKey(16)) {
            byte[] data = mapData.get(16);
            if (data != null && data.length > 0) {
                // Masking reads the byte as 0 to 255, so 0xFF gives 255 rather than -1.
                battery = data[0] & 0xFF;
                Log.d(TAG, "battery: " + battery);
            }
        }
    }

}
