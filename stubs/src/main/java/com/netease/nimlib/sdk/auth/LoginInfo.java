// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk; the served basesdk 3.2.0 lacks what the code calls,
// and an IM service cannot be had here): an account and its token.
package com.netease.nimlib.sdk.auth;

import android.text.TextUtils;

public class LoginInfo {

    private final String account;
    private final String token;

    public LoginInfo(String account, String token) {
        this.account = account;
        this.token = token;
    }

    public String getAccount() {
        return account;
    }

    public String getToken() {
        return token;
    }

    public boolean valid() {
        return !TextUtils.isEmpty(account) && !TextUtils.isEmpty(token);
    }
}
