/*
 * Unlock reply with command id 4, which carries only the base error code.
 */
package com.norbetro.ydbleapi.stack;

import java.util.HashMap;

/**
 * 开锁结果（命令 4）：key 1 错误码，0 为成功
 */
public class BleCmdUnlockRet extends BleCmdErrorCodeRet {

    public BleCmdUnlockRet(int seqId, HashMap<Integer, byte[]> mapData) {
        super("BleCmdUnlockRet", 4, seqId, mapData);
    }

}
