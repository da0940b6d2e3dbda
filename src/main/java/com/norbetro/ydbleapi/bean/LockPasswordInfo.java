/*
 * A Serializable lock password. The id, value, status, default flag and validity window have
 * getters and setters. Creation time, description, name and the state, operation and notify fields
 * can only be written here.
 */
package com.norbetro.ydbleapi.bean;

import java.io.Serializable;

/**
 * 门锁密码
 */
public class LockPasswordInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private String pwdValue;
    private int status;
    private int is_default;
    /**
     * YDPermission must itself stay Serializable, or serializing a password that holds one throws
     * NotSerializableException.
     */
    private YDPermission permission;
    private long createTime;
    private String description;
    private String name;
    private int pwd_state;
    private int operation;
    private int operation_stage;
    private int notify;
    private int permission_state;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPwdValue() {
        return pwdValue;
    }

    public void setPwdValue(String pwdValue) {
        this.pwdValue = pwdValue;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIs_default() {
        return is_default;
    }

    public void setIs_default(int is_default) {
        this.is_default = is_default;
    }

    public YDPermission getPermission() {
        return permission;
    }

    public void setPermission(YDPermission permission) {
        this.permission = permission;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPwd_state(int pwd_state) {
        this.pwd_state = pwd_state;
    }

    public void setOperation(int operation) {
        this.operation = operation;
    }

    public void setOperation_stage(int operation_stage) {
        this.operation_stage = operation_stage;
    }

    public void setNotify(int notify) {
        this.notify = notify;
    }

    public void setPermission_state(int permission_state) {
        this.permission_state = permission_state;
    }
}
