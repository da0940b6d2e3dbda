/*
 * Decodes Base64 text given as UTF-8 and passes the bytes to AESUtil.decrypt, with the same key
 * string as both key arguments. The result is returned as UTF-8 text.
 */
package com.norbetro.ydbleapi.util;

import com.norbetro.ydbleapi.security.AESUtil;
import com.norbetro.ydbleapi.security.Base64;

/**
 * 服务器下发的加密字段的解密：Base64 文本，AES/CBC/PKCS5Padding，密钥同时作为向量。
 * 解密本身由 {@link AESUtil#decrypt} 完成。
 */
public class AesUtil {

    private AesUtil() {
    }

    public static String cbcDecrypt(String cipherText, String key) throws Exception {
        byte[] data = Base64.decode(cipherText.getBytes("UTF-8"));
        return new String(AESUtil.decrypt(key, key, data), "UTF-8");
    }
}
