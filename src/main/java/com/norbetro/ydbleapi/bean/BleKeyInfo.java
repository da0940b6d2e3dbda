/*
 * A Bluetooth key for one lock, whose token and aesSecret are stored decrypted per the class
 * comment. Like the LockerInfo that holds it, it is Serializable. Only some fields have setters.
 */
package com.norbetro.ydbleapi.bean;

import java.io.Serializable;

/**
 * 蓝牙钥匙（服务器 ble/token 返回的 token 对象，token 与 aesSecret 解密后保存）
 */
public class BleKeyInfo implements Serializable {

    /**
     * A fixed version id keeps earlier serialized copies readable after fields are added; new
     * fields then take default values.
     */
    private static final long serialVersionUID = 1L;

    /**
     * id, used, permission_status, is_default's pair and the permission window are read here.
     * Apart from is_default they have no setters, so they can only be filled by deserialization or
     * reflection.
     */
    private int id;
    private String uuid;
    private String token;
    private String aesSecret;
    private int used;
    private int permission_status;
    private int is_default;
    private long permission_begin;
    private long permission_end;
    private String address;
    private String transKey;

    public int getId() {
        return id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAesSecret() {
        return aesSecret;
    }

    public void setAesSecret(String aesSecret) {
        this.aesSecret = aesSecret;
    }

    public int getUsed() {
        return used;
    }

    public int getPermission_status() {
        return permission_status;
    }

    public int getIs_default() {
        return is_default;
    }

    public void setIs_default(int is_default) {
        this.is_default = is_default;
    }

    public long getPermission_begin() {
        return permission_begin;
    }

    public long getPermission_end() {
        return permission_end;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTransKey() {
        return transKey;
    }

    public void setTransKey(String transKey) {
        this.transKey = transKey;
    }
}
