/*
 * Get-uuid reply. The base class reads the error code from key 1, then the bytes of key 0x22 are
 * turned into the lock's uuid text.
 */
package com.norbetro.ydbleapi.stack;

import android.util.Log;

import java.util.HashMap;

/**
 * 读取uuid结果（命令 5）：key 1 错误码，key 0x22 锁的uuid
 */
public class BleCmdUuidRet extends BleCmdErrorCodeRet {

    private static final String TAG = "BleCmdUuidRet";

    public String uuid;

    public BleCmdUuidRet(int seqId, HashMap<Integer, byte[]> mapData) {
        super(TAG, 5, seqId, mapData);

        if (mapData != null) {
            if (mapData.containsKey(0x22)) {
                byte[] data = mapData.get(0x22);
                if (data != null && data.length > 0) {
                    // The bytes are decoded with the platform default charset. uuid stays null
                    // when key 0x22 is missing or empty.
                    uuid = new String(data);
                    Log.d(TAG, "uuid: " + uuid);
                }
            }
        }
    }

}
