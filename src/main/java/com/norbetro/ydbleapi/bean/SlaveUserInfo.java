/*
 * Holds an authorized user's permission, through a setter only.
 */
package com.norbetro.ydbleapi.bean;

/**
 * 被授权用户（relation/list 返回）
 */
public class SlaveUserInfo {

    private YDPermission permission;

    public void setPermission(YDPermission permission) {
        this.permission = permission;
    }
}
