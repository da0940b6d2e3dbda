/*
 * The uuid and transmission secret pair from lock registration. Every field is read-only here, so
 * deserialization or reflection fills them.
 */
package com.norbetro.ydbleapi.bean;

/**
 * 注册门锁时服务器返回的uuid与传输密钥
 */
public class UuidAndSecretInfo {

    private String uuid;
    private String trans_secret;
    private String trans_secret_key;

    public String getUuid() {
        return uuid;
    }

    public String getTrans_secret() {
        return trans_secret;
    }

    public String getTrans_secret_key() {
        return trans_secret_key;
    }
}
