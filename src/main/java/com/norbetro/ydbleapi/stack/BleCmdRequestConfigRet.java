/*
 * Result object for command 0x81 when the reply carries no tag 1; BleCommand.parseCommand routes
 * such replies here and sets lockInfoType to 2. The map constructor checks a fixed set of TLV
 * tags, decodes the text tags into strings and reads only the first byte of the flag tags. Any
 * field whose tag is absent or empty keeps its default of null or 0.
 */
package com.norbetro.ydbleapi.stack;

import android.util.Log;

import com.norbetro.ydbleapi.util.DingTextUtils;

import java.util.HashMap;

public class BleCmdRequestConfigRet extends BleCommand {

    private static final String TAG = "BleCmdRequestConfigRet";

    public int errorCode = -1;

    /**
     * Tag 0x23, decoded the same way as the serial number in BleCmdPostSnRet.
     */
    public String device_sn;
    public String device_model;
    public String device_mac;
    public String hardware_version;
    public String app_version;
    public String protocol_version;
    /**
     * From tag 0x43, first byte only, unsigned 0..255.
     */
    public int has_super;
    /**
     * From tag 0x7E, the same tag BleCmdPostSnRet reads as factoryState.
     */
    public int factory_state;
    public String zigbee_version;

    public BleCmdRequestConfigRet() {
        this.cmdid = 0x81;
    }

    public BleCmdRequestConfigRet(int seqId) {
        this.seqId = seqId;
        this.cmdid = 0x81;
    }

    /**
     * This constructor does not pass seqId to super; the implicit no-argument BleCommand
     * constructor still sets msgType to 2 before seqId is assigned here.
     */
    public BleCmdRequestConfigRet(int seqId, HashMap<Integer, byte[]> mapData) {

        this.seqId = seqId;
        this.cmdid = 0x81;

        if (mapData != null) {
            if (mapData.containsKey(0x23)) {
                byte[] data = mapData.get(0x23);
                if (data != null && data.length > 0) {
                    Log.d(TAG, "device sn: " + DingTextUtils.convertToHexString(data));
                    // new String(byte[]) uses the platform default charset, so the bytes are taken
                    // as text in that encoding: a serial sent as 0x41 0x31 becomes "A1".
                    device_sn = new String(data);
                    Log.d(TAG, "sn:" + device_sn);
                }
            }

            if (mapData.containsKey(0x20)) {
                byte[] data = mapData.get(0x20);
                if (data != null && data.length > 0) {
                    Log.d(TAG, "device model: " + DingTextUtils.convertToHexString(data));
                    device_model = new String(data);
                }
            }

            if (mapData.containsKey(0x24)) {
                byte[] data = mapData.get(0x24);
                if (data != null && data.length > 0) {
                    Log.d(TAG, "device mac: " + DingTextUtils.convertToHexString(data));
                    // The MAC is decoded as text like the other string tags; raw binary bytes are
                    // not formatted into hex here.
                    device_mac = new String(data);
                }
            }

            if (mapData.containsKey(0x33)) {
                byte[] data = mapData.get(0x33);
                if (data != null && data.length > 0) {
                    Log.d(TAG, "hardware_version: " + DingTextUtils.convertToHexString(data));
                    hardware_version = new String(data);
                }
            }

            if (mapData.containsKey(0x34)) {
                byte[] data = mapData.get(0x34);
                if (data != null && data.length > 0) {
                    Log.d(TAG, "app_version: " + DingTextUtils.convertToHexString(data));
                    app_version = new String(data);
                }
            }

            if (mapData.containsKey(0x2E)) {
                byte[] data = mapData.get(0x2E);
                if (data != null && data.length > 0) {
                    Log.d(TAG, "protocol_version: " + DingTextUtils.convertToHexString(data));
                    protocol_version = new String(data);
                }
            }

            if (mapData.containsKey(0x43)){
                byte[] data = mapData.get(0x43);
                if (data != null && data.length > 0){
                    Log.d(TAG,"has_super: " + DingTextUtils.convertToHexString(data));
                    // Any bytes after the first are ignored.
                    has_super = data[0] & 0xFF;
                }
            }

            if (mapData.containsKey(0x7E)){
                byte[] data = mapData.get(0x7E);
                if (data != null && data.length > 0){
                    Log.d(TAG, "factory_state: "+ DingTextUtils.convertToHexString(data));
                    factory_state = data[0] & 0xFF;
                }
            }

            if (mapData.containsKey(0x35)){
                byte[] data = mapData.get(0x35);
                if (data != null && data.length > 0) {
                    Log.d(TAG, "zigbee version: " + DingTextUtils.convertToHexString(data));
                    zigbee_version = new String(data);
                }
            }
        }
    }
}
