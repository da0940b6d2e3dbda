/*
 * Acknowledgement from the peer, keeping the acknowledged sequence id and marking msgType as ACK.
 */
package com.norbetro.ydbleapi.stack;

/**
 * 对端对某条请求的确认，seqId 为被确认请求的流水号
 */
public class BleAck extends BleMessage {

    public BleAck(int seqId) {
        super(seqId);
        this.msgType = MSG_TYPE_ACK;
    }
}
