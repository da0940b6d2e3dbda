/*
 * Base message with a sequence id, type and error code. BleAck sets the type to MSG_TYPE_ACK.
 */
package com.norbetro.ydbleapi.stack;

/**
 * 协议栈解析出的一条消息：ACK 或命令
 */
public class BleMessage {

    public static final int MSG_TYPE_ACK = 1;

    public int msgType;
    public int seqId;
    public int errorCode;

    public BleMessage() {
    }

    public BleMessage(int seqId) {
        this.seqId = seqId;
    }
}
