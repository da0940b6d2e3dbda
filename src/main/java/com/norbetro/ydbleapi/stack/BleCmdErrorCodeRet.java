/*
 * Shared base for lock replies. It stores the command id and reads the first byte of value key 1
 * as an unsigned error code, so subclasses only parse their extra keys.
 */
package com.norbetro.ydbleapi.stack;

import android.util.Log;

import com.norbetro.ydbleapi.util.DingTextUtils;

import java.util.HashMap;

/**
 * 门锁应答的公共部分：key 1 错误码
 */
abstract class BleCmdErrorCodeRet extends BleCommand {

    /**
     * -1 means the map was null or key 1 was missing or empty.
     */
    public int errorCode = -1;

    BleCmdErrorCodeRet(String tag, int cmdid, int seqId, HashMap<Integer, byte[]> mapData) {
        super(seqId);

        this.cmdid = cmdid;

        if (mapData != null) {
            if (mapData.containsKey(1)) {
                byte[] errCodeBytes = mapData.get(1);
                if (errCodeBytes != null && errCodeBytes.length > 0) {
                    Log.d(tag, "errorCode: " + DingTextUtils.convertToHexString(errCodeBytes));
                    // Only the first byte counts, so {0x32, 0x00} gives 50.
                    errorCode = (errCodeBytes[0] & 0xFF);
                }
            }
        }
    }
}
