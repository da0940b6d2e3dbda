/*
 * Result object for command 0x90, which is case 144 in BleCommand.parseCommand. It reads the
 * device serial number from tag 0x23 as text and the factory state from the first byte of tag
 * 0x7E.
 */
package com.norbetro.ydbleapi.stack;

import android.util.Log;

import com.norbetro.ydbleapi.util.DingTextUtils;

import java.util.HashMap;

public class BleCmdPostSnRet extends BleCommand {

    private static final String TAG = "BleCmdPostSnRet";

    public int errorCode = -1;

    public String device_sn;
    public int factoryState;

    public BleCmdPostSnRet() {
        this.cmdid = 0x90;
    }

    public BleCmdPostSnRet(int seqId) {
        this.seqId = seqId;
        this.cmdid = 0x90;
    }

    public BleCmdPostSnRet(int seqId, HashMap<Integer, byte[]> mapData) {

        this.seqId = seqId;
        this.cmdid = 0x90;

        if (mapData != null) {
            if (mapData.containsKey(0x23)) {
                byte[] data = mapData.get(0x23);
                if (data != null && data.length > 0) {
                    Log.d(TAG, "device sn: " + DingTextUtils.convertToHexString(data));
                    // Decodes with the platform default charset; device_sn stays null when the tag
                    // is absent or empty.
                    device_sn = new String(data);
                    Log.d(TAG, "sn:" + device_sn);
                }
            }

            if (mapData.containsKey(0x7E)) {
                byte[] data = mapData.get(0x7E);
                if (data != null && data.length > 0) {
                    // Masked to 0..255 and left at 0 when tag 0x7E is missing, so a zero state and
                    // a missing tag look the same.
                    factoryState = data[0] & 0xFF;
                    Log.d(TAG, "factoryState:" + factoryState);
                }
            }
        }
    }

}
