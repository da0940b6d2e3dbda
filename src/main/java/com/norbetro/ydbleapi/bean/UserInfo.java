/*
 * The user name and phone tied to an access token, read-only here.
 */
package com.norbetro.ydbleapi.bean;

/**
 * access_token 对应的用户信息（check_accesstoken 返回）
 */
public class UserInfo {

    private String username;
    private String phone;

    public String getUsername() {
        return username;
    }

    public String getPhone() {
        return phone;
    }
}
