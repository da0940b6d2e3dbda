package com.norbetro.ydbleapi.stack;

import android.util.Log;

import com.norbetro.ydbleapi.util.DingTextUtils;

import java.util.HashMap;

/**
 * 门锁上报绑定进度（命令 0xA0）：key 1 错误码，key 2 当前步骤
 */
public class BleCmdPostBindStepRet extends BleCommand {

    private static final String TAG = "BleCmdPostBindStepRet";

    public int errorCode = -1;

    public int bindStep = -1;

    public BleCmdPostBindStepRet(int seqId, HashMap<Integer, byte[]> mapData) {
        super(seqId);

        this.cmdid = 0xA0;

        if (mapData != null) {
            if (mapData.containsKey(1)) {
                byte[] errCodeBytes = mapData.get(1);
                if (errCodeBytes != null && errCodeBytes.length > 0) {
                    Log.d(TAG, "errorCode: " + DingTextUtils.convertToHexString(errCodeBytes));
                    errorCode = (errCodeBytes[0] & 0xFF);
                }
            }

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
