package com.norbetro.ydbleapi.stack;

import android.util.Log;

import com.norbetro.ydbleapi.util.DingTextUtils;

import java.util.HashMap;

/**
 * 发送uuid结果（命令 0x81，带 key 1）：key 1 错误码，0 为成功
 */
public class BleCmdSendUuidRet extends BleCommand {

    private static final String TAG = "BleCmdSendUuidRet";

    public int errorCode = -1;

    public BleCmdSendUuidRet(int seqId, HashMap<Integer, byte[]> mapData) {
        super(seqId);

        this.cmdid = 0x81;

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
