package com.norbetro.ydbleapi.stack;

import java.util.HashMap;

/**
 * 发送uuid结果（命令 0x81，带 key 1）：key 1 错误码，0 为成功
 */
public class BleCmdSendUuidRet extends BleCmdErrorCodeRet {

    public BleCmdSendUuidRet(int seqId, HashMap<Integer, byte[]> mapData) {
        super("BleCmdSendUuidRet", 0x81, seqId, mapData);
    }

}
