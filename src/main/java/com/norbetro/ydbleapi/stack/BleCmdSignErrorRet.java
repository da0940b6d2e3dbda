package com.norbetro.ydbleapi.stack;

import java.util.HashMap;

/**
 * 签名错误（命令 0xA1）：key 1 错误原因，50 签名错误，2 时间错误，6 锁已重置
 */
public class BleCmdSignErrorRet extends BleCmdErrorCodeRet {

    public BleCmdSignErrorRet(int seqId, HashMap<Integer, byte[]> mapData) {
        super("BleCmdSignErrorRet", 0xA1, seqId, mapData);
    }

}
