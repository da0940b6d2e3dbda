/*
 * Bind progress report. The base class reads the error code, then this class reads value key 2 as
 * an unsigned step number.
 */
package com.norbetro.ydbleapi.stack;

import android.util.Log;

import java.util.HashMap;

/**
 * 门锁上报绑定进度（命令 0xA0）：key 1 错误码，key 2 当前步骤
 */
public class BleCmdPostBindStepRet extends BleCmdErrorCodeRet {

    private static final String TAG = "BleCmdPostBindStepRet";

    /**
     * Stays -1 when key 2 is missing or empty, and the error code is still parsed.
     */
    public int bindStep = -1;

    public BleCmdPostBindStepRet(int seqId, HashMap<Integer, byte[]> mapData) {
        super(TAG, 0xA0, seqId, mapData);

        if (mapData != null) {
            if (mapData.containsKey(2)) {
                byte[] data = mapData.get(2);
                if (data != null && data.length > 0) {
                    bindStep = data[0] & 0xFF;
                    Log.d(TAG, "bindStep: " + bindStep);
                }
            }
        }
    }

}
