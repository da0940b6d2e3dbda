// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk; the served basesdk 3.2.0 lacks what the code calls,
// and an IM service cannot be had here): the online status.
package com.netease.nimlib.sdk;

public enum StatusCode {
    UNLOGIN,
    LOGINED,
    /** signed in on another device */
    KICKOUT;

    /** The SDK will not log in again by itself. */
    public boolean wontAutoLogin() {
        return this == KICKOUT;
    }

    /** The SDK will never log in again by itself: the user must sign in anew. */
    public boolean wontAutoLoginForever() {
        return this == KICKOUT;
    }
}
