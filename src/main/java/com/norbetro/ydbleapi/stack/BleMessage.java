package com.norbetro.ydbleapi.stack;

/**
 * 协议栈解析出的一条消息：ACK 或命令
 */
public class BleMessage {

    public static final int MSG_TYPE_ACK = 1;
    public static final int MSG_TYPE_COMMAND = 2;

    /** 校验失败 */
    public static final int ERROR_CODE_CRC_ERROR = 3;

    public int msgType;
    public int seqId;
    public int errorCode;

    public BleMessage() {
    }

    public BleMessage(int seqId) {
        this.seqId = seqId;
    }
}
