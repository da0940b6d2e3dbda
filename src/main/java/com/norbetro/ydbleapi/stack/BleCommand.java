/*
 * Base class for decoded BLE commands, plus a factory that turns a command id and a TLV map into
 * the matching result subclass. parseCommand dispatches on the decimal id and passes the map and
 * sequence id to the chosen constructor. It returns null for ids it does not handle.
 */
package com.norbetro.ydbleapi.stack;

import android.util.Log;

import java.util.HashMap;

public class BleCommand extends BleMessage {

    private static final String TAG = "BleCommand";
    /**
     * Raw payload; StackL1.parseMsg fills it only after the length and CRC checks pass.
     */
    public byte[] data;
    public int cmdid;
    /**
     * Set only in parseCommand for id 129: 1 for the uuid reply, 2 for the config reply; otherwise
     * 0.
     */
    public int lockInfoType;


    public BleCommand() {
        this.msgType = 2;
    }

    public BleCommand(int seqId) {
        super(seqId);

        this.msgType = 2;
    }


    public static BleCommand parseCommand(int cmdid, HashMap<Integer, byte[]> tlv_maps, int seqId) {
        BleCommand cmd = null;

        Log.d(TAG, "parseCommand: cmdid=" + cmdid + " seqId=" + seqId);

        switch (cmdid) {
            // 139 is 0x8B. It and 145 (0x91) both map to BleCmdEncryptRet, which stores whichever
            // id it is given.
            case 139:
                BleCmdEncryptRet encryptRet = new BleCmdEncryptRet(139, seqId, tlv_maps);
                cmd = encryptRet;
                break;

            case 4:
                cmd = new BleCmdUnlockRet(seqId, tlv_maps);
                break;

            case 129:// 发送uuid
                // Tag 1 decides the reply type, so tlv_maps must be non-null for this id because
                // it is queried directly.
                if (tlv_maps.containsKey(1)) {
                    cmd = new BleCmdSendUuidRet(seqId, tlv_maps);
                    cmd.lockInfoType = 1;
                    Log.d(TAG, "发送uuid返回");
                } else {
                    cmd = new BleCmdRequestConfigRet(seqId, tlv_maps);
                    cmd.lockInfoType = 2;
                    Log.d(TAG, "requestConfigCmd device_sn:"
                            + ((BleCmdRequestConfigRet) cmd).device_sn);
                }
                break;
            case 5:
                cmd = new BleCmdUuidRet(seqId, tlv_maps);
                break;
            case 145:
                cmd = new BleCmdEncryptRet(145, seqId, tlv_maps);
                break;

            case 134:
                cmd = new BleCmdPostDeviceRet(seqId, tlv_maps);
                break;

            case 161:
                cmd = new BleCmdSignErrorRet(seqId, tlv_maps);
                break;

            case 144:
                cmd = new BleCmdPostSnRet(seqId, tlv_maps);
                break;

            case 160:
                cmd = new BleCmdPostBindStepRet(seqId, tlv_maps);
                break;

            default:
                break;
        }

        return cmd;
    }

}
