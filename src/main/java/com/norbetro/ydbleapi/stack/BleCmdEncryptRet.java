/*
 * Result object for encrypted replies. The map constructor reads a parsed TLV map keyed by tag and
 * copies tag 1 into errorCode, tag 3 into timeStamp and tag 8 into encryptData, skipping any tag
 * that is absent or empty.
 */
package com.norbetro.ydbleapi.stack;

import android.util.Log;

import com.norbetro.ydbleapi.util.DingTextUtils;

import java.util.HashMap;

public class BleCmdEncryptRet extends BleCommand {

    private static final String TAG = "BleCmdEncryptRet";

    /**
     * Stays -1 unless tag 1 is present; otherwise it holds the first byte as an unsigned value
     * from 0 to 255, so 0xFF gives 255 rather than -1.
     */
    public int errorCode = -1;
    public long timeStamp;
    public byte[] encryptData;

    public BleCmdEncryptRet(int cmdid) {
        this.cmdid = cmdid;
    }

    public BleCmdEncryptRet(int cmdid, int seqId) {
        this.seqId = seqId;
        this.cmdid = cmdid;
    }

    public BleCmdEncryptRet(int cmdid, int seqId, HashMap<Integer, byte[]> mapData) {
        super(seqId);

        this.cmdid = cmdid;

        if (mapData != null) {
            if (mapData.containsKey(1)) {
                byte[] errCodeBytes = mapData.get(1);
                if (errCodeBytes != null && errCodeBytes.length > 0) {
                    Log.d(TAG, "errorCode: " + DingTextUtils.convertToHexString(errCodeBytes));
                    errorCode = (errCodeBytes[0] & 0xFF);
                }
            }

            if (mapData.containsKey(3)) {
                byte[] timestampBytes = mapData.get(3);
                if (timestampBytes != null && timestampBytes.length > 0) {
                    timeStamp = BytesUtilsBE.byteInt(timestampBytes);
                    Log.d(TAG, "timeStamp: " + timeStamp);
                }
            }

            if (mapData.containsKey(8)) {
                byte[] data = mapData.get(8);
                if (data != null && data.length > 0) {
                    Log.d(TAG, "encrypt_data: " + DingTextUtils.convertToHexString(data));
                    // Keeps a reference to the map's array rather than a copy.
                    encryptData = data;
                }
            }
        }
    }

}
