/*
 * Wraps outgoing payloads in an 8-byte header and parses incoming frames back into BleAck or
 * BleCommand objects. parseMsg checks the magic byte, the ack flag, the length and the CRC, in
 * that order. The outgoing sequence number is a static counter shared by every constructRequest
 * call in the process.
 */
package com.norbetro.ydbleapi.stack;

import android.util.Log;

import com.norbetro.ydbleapi.util.DingTextUtils;

/**
 * 最底层协议封装
 * <p>
 * 封装内容：
 * <p>
 * Header:1byte，固定为0xab
 * <p>
 * Flag:1byte，bit3为ack标志
 * <p>
 * Length:2byte,Payload长度
 * <p>
 * CRC:2byte,Payload CRC校验(大端排序)
 * <p>
 * SeqId:2byte,流水号(Ack里面的流水号还原request中的流水号)
 * <p>
 * Payload:本层携带的数据
 */

public class StackL1 {
    public static final int L1_MAGIC_NUMBER = 0xab;
    public static final int L1_HEADER_LENGTH = 8;

    public static final int L1_HEADER_RET_CODE_ERROR = -1;
    public static final int L1_HEADER_RET_CODE_ACK = 1;
    public static final int L1_HEADER_RET_CODE_REQ = 2;

    private static final String TAG = "StackL1";
    private static final int PAYLOAD_OFFSET = L1_HEADER_LENGTH;
    /**
     * Each constructRequest call writes the current value and then increments it, so two requests
     * built one after the other get consecutive ids.
     */
    private static int seqId = 0;

    public static byte[] constructRequest(byte[] data_request) {

        int length = data_request.length;
        int request_length = length + L1_HEADER_LENGTH;
        byte[] data = new byte[request_length];
        data[0] = (byte) L1_MAGIC_NUMBER;
        // A flag byte of 0 keeps bit 3 clear, so parseMsg reads the frame as a request, not an
        // ack.
        data[1] = 0;
        byte[] lenBytes = BytesUtilsBE.shortBytes(length);

        System.arraycopy(lenBytes, 0, data, 2, 2);
        // The CRC covers only the payload, not the header; parseMsg recomputes it the same way.
        byte[] crcBytes = BytesUtilsBE.shortBytes(CRC16.getCrc(data_request));

        System.arraycopy(crcBytes, 0, data, 4, 2);

        byte[] seqBytes = BytesUtilsBE.shortBytes(seqId);

        System.arraycopy(seqBytes, 0, data, 6, 2);
        seqId++;
        System.arraycopy(data_request, 0, data, 8, length);
        return data;
    }

    public static BleMessage parseMsg(byte[] data) {
        Log.d(TAG, "BleMessage data:" + DingTextUtils.convertToHexString(data));

        if (data == null || data.length < L1_HEADER_LENGTH) {
            return null;
        }

        int magicWord = data[0] & 0xFF;
        if (magicWord != L1_MAGIC_NUMBER) {
            Log.w(TAG, "StackL1 parseMsg magic error" + magicWord);
            return null;
        }

        // Takes bit 3 of the flag byte: a flag of 0x08 gives (8 >> 3) & 1 = 1, an ack, while 0x00
        // gives 0.
        int ackFlag = (data[1] & 0xFF) >> 3 & 0x01;

        Log.d(TAG, "data[6]:" + (data[6] & 0xff));
        Log.d(TAG, "data[7]:" + (data[7] & 0xff));

        int readSeqId = BytesUtilsBE.getShort(data[6], data[7]);
        Log.d(TAG, "BleMessage seqId:" + readSeqId);
        Log.d(TAG, "ackFlag:" + ackFlag);

        // Acks are returned before the length and CRC checks and carry only the sequence id.
        if (ackFlag == 1) {
            return new BleAck(readSeqId);
        }

        BleCommand cmd = new BleCommand();
        int payloadLen = BytesUtilsBE.getShort(data[2], data[3]);

        // The frame must hold at least the header plus the payload, and any bytes past that are
        // ignored: with 12 bytes received, payloadLen 4 passes (12 - 12 = 0) and payloadLen 5
        // fails (-1).
        if ((data.length - (payloadLen + PAYLOAD_OFFSET)) < 0) {
            Log.w(TAG, "StackL1 parseMsg len error, payloadLen len="
                    + payloadLen + " data len=" + data.length);
            return null;
        }
        byte[] payload_bytes = new byte[payloadLen];
        System.arraycopy(data, 8, payload_bytes, 0, payloadLen);
        int crcIn = BytesUtilsBE.getShort(data[4], data[5]);
        int crcCalculate = CRC16.getCrc(payload_bytes);
        if (crcIn != crcCalculate) {
            Log.w(TAG, "StackL1 parseMsg crc error, crcIn=" + crcIn
                    + " crcCalculate=" + crcCalculate);
            // A CRC mismatch still returns a command, with errorCode 3 and no data, so callers
            // must check errorCode before reading data.
            cmd.errorCode = 3;
            return cmd;
        }
        cmd.data = payload_bytes;
        cmd.seqId = BytesUtilsBE.getShort(data[6], data[7]);
        Log.d(TAG, "cmd.seqId:" + cmd.seqId + "cmd.msgtype:" + cmd.msgType);
        return cmd;
    }

    public static byte[] constructAck(int ackReceiveSeqId, boolean success) {
        byte[] data = new byte[L1_HEADER_LENGTH];
        data[0] = (byte) L1_MAGIC_NUMBER;
        // 8 sets bit 3, the ack flag that parseMsg reads; the length and CRC stay zero and only
        // the echoed sequence id is written.
        data[1] = 8;
        byte[] seqBytes = BytesUtilsBE.shortBytes(ackReceiveSeqId);
        System.arraycopy(seqBytes, 0, data, 6, 2);
        return data;
    }

}
