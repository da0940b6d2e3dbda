// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk; the served basesdk 3.2.0 lacks what the code calls,
// and an IM service cannot be had here): the client: init, the services and the online status. Login
// answers through its callback; the recent contacts are the chats opened (no messages arrive here).
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;

public final class NIMClient {

    private NIMClient() {
    }

    /** Starts the SDK; with login info it logs in by itself, as the real SDK's auto login does. */
    public static void init(Context context, LoginInfo info, SDKOptions options) {
        NimStandIn.options = options != null ? options : new SDKOptions();
        if (info != null && info.valid()) {
            NimStandIn.setStatus(StatusCode.LOGINED);
        }
    }

    public static StatusCode getStatus() {
        return NimStandIn.status;
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> clazz) {
        if (clazz == AuthService.class) {
            return (T) AUTH_SERVICE;
        }
        if (clazz == AuthServiceObserver.class) {
            return (T) AUTH_OBSERVER;
        }
        if (clazz == MsgService.class) {
            return (T) MSG_SERVICE;
        }
        if (clazz == MsgServiceObserve.class) {
            return (T) MSG_OBSERVER;
        }
        throw new IllegalArgumentException("no service " + clazz.getName());
    }

    private static final AuthService AUTH_SERVICE = () -> NimStandIn.setStatus(StatusCode.UNLOGIN);

    private static final AuthServiceObserver AUTH_OBSERVER = (observer, register) -> {
        if (register) {
            NimStandIn.statusObservers.add(observer);
        } else {
            NimStandIn.statusObservers.remove(observer);
        }
    };

    private static final MsgService MSG_SERVICE = () -> NimStandIn.answer(NimStandIn.recentContacts());

    /** No message arrives, so the recent contact observers are never told anything. */
    private static final MsgServiceObserve MSG_OBSERVER = (observer, register) -> {
    };
}
