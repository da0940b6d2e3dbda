package com.norbetro.ydbleapi.stack;

import android.util.Log;

import com.norbetro.ydbleapi.util.DingTextUtils;

import java.util.HashMap;

/**
 * 签名错误（命令 0xA1）：key 1 错误原因，50 签名错误，2 时间错误，6 锁已重置
 */
public class BleCmdSignErrorRet extends BleCommand {

    private static final String TAG = "BleCmdSignErrorRet";

    public int errorCode = -1;

    public BleCmdSignErrorRet(int seqId, HashMap<Integer, byte[]> mapData) {
        super(seqId);

        this.cmdid = 0xA1;

        if (mapData != null) {
            if (mapData.containsKey(1)) {
                byte[] errCodeBytes = mapData.get(1);
                if (errCodeBytes != null && errCodeBytes.length > 0) {
                    Log.d(TAG, "errorCode: " + DingTextUtils.convertToHexString(errCodeBytes));
                    errorCode = (errCodeBytes[0] & 0xFF);
                }
            }
        }
    }

}
