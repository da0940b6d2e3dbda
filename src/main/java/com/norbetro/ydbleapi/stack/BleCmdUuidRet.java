package com.norbetro.ydbleapi.stack;

import android.util.Log;

import com.norbetro.ydbleapi.util.DingTextUtils;

import java.util.HashMap;

/**
 * 读取uuid结果（命令 5）：key 1 错误码，key 0x22 锁的uuid
 */
public class BleCmdUuidRet extends BleCommand {

    private static final String TAG = "BleCmdUuidRet";

    public int errorCode = -1;

    public String uuid;

    public BleCmdUuidRet(int seqId, HashMap<Integer, byte[]> mapData) {
        super(seqId);

        this.cmdid = 5;

        if (mapData != null) {
            if (mapData.containsKey(1)) {
                byte[] errCodeBytes = mapData.get(1);
                if (errCodeBytes != null && errCodeBytes.length > 0) {
                    Log.d(TAG, "errorCode: " + DingTextUtils.convertToHexString(errCodeBytes));
                    errorCode = (errCodeBytes[0] & 0xFF);
                }
            }

            if (mapData.containsKey(0x22)) {
                byte[] data = mapData.get(0x22);
                if (data != null && data.length > 0) {
                    uuid = new String(data);
                    Log.d(TAG, "uuid: " + uuid);
                }
            }
        }
    }

}
