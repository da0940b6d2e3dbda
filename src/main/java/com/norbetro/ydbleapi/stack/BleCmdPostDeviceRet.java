/*
 * Result object for command 0x86, which is case 134 in BleCommand.parseCommand. The map
 * constructor reads the timestamp from tag 3, the encrypted data from tag 8 and a one-byte
 * unsigned RSSI from tag 0xAD, leaving each field at its default when its tag is absent or empty.
 */
package com.norbetro.ydbleapi.stack;

import android.util.Log;

import com.norbetro.ydbleapi.util.DingTextUtils;

import java.util.HashMap;

public class BleCmdPostDeviceRet extends BleCommand {

    private static final String TAG = "BleCmdUtcTimeRet";

    public int errorCode = -1;

    public long timeStamp;
    public byte[] encryptData;

    public int bleRssi;

    public BleCmdPostDeviceRet() {
        this.cmdid = 0x86;
    }

    /**
     * Sets seqId directly after the implicit no-argument super call, which still sets the message
     * type to 2.
     */
    public BleCmdPostDeviceRet(int seqId) {
        this.seqId = seqId;
        this.cmdid = 0x86;
    }

    public BleCmdPostDeviceRet(int seqId, HashMap<Integer, byte[]> mapData) {
        super(seqId);

        this.cmdid = 0x86;

        if (mapData != null) {
            if (mapData.containsKey(3)) {
                byte[] timestampBytes = mapData.get(3);
                if (timestampBytes != null && timestampBytes.length > 0) {
                    Log.d(TAG, "timeStamp: " + DingTextUtils.convertToHexString(timestampBytes));
                    timeStamp = BytesUtilsBE.byteInt(timestampBytes);
                }
            }

            if (mapData.containsKey(8)) {
                byte[] data = mapData.get(8);
                if (data != null && data.length > 0) {
                    Log.d(TAG, "encrypt_data: " + DingTextUtils.convertToHexString(data));
                    encryptData = data;
                }
            }

            if (mapData.containsKey(0xAD)) {
                byte[] rssiBytes = mapData.get(0xAD);
                if (rssiBytes != null && rssiBytes.length > 0) {
                    // Only the first byte is read and masked, so a byte of 0xC5 gives 197, not
                    // -59.
                    bleRssi = rssiBytes[0] & 0xFF;
                }
            }
        }
    }

}
