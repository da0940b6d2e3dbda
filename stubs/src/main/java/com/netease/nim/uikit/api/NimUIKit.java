// Stand-in for the NetEase IM UI kit (com.netease.nim.uikit, a source module, not served; an IM service
// cannot be had here): the kit's entry: init, login, the current account, the chat screen and
// the user-info helpers.
package com.netease.nim.uikit.api;

import android.content.Context;
import android.graphics.Bitmap;

import com.netease.nim.uikit.api.model.team.TeamProvider;
import com.netease.nim.uikit.api.model.user.UserInfoObservable;
import com.netease.nim.uikit.business.session.module.MsgForwardFilter;
import com.netease.nim.uikit.business.session.module.MsgRevokeFilter;
import com.netease.nim.uikit.impl.cache.NimUserInfoCache;
import com.netease.nim.uikit.support.glide.ImageLoaderKit;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NimStandIn;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

public final class NimUIKit {

    private static String account;
    private static final UserInfoObservable USER_INFO_OBSERVABLE = new UserInfoObservable();
    private static final ImageLoaderKit IMAGE_LOADER_KIT = new ImageLoaderKit();
    /**
     * Every team member lookup gives null here, while the real kit's default provider reads team
     * data from its cache.
     */
    private static final TeamProvider TEAM_PROVIDER = (teamId, account) -> null;

    /** Without a provider in the SDK options, user info comes from the kit's cache. */
    private static final UserInfoProvider DEFAULT_USER_INFO_PROVIDER = new UserInfoProvider() {
        @Override
        public UserInfo getUserInfo(String account) {
            return NimUserInfoCache.getInstance().getUserInfo(account);
        }

        @Override
        public Bitmap getAvatarForMessageNotifier(SessionTypeEnum sessionType, String sessionId) {
            return null;
        }

        @Override
        public String getDisplayNameForMessageNotifier(String account, String sessionId, SessionTypeEnum sessionType) {
            return account;
        }
    };

    private NimUIKit() {
    }

    /**
     * Unlike the real kit, which keeps the context and options and sets up its caches, this stub's
     * init does nothing, so the user-info provider comes only from the SDK options or the cache
     * fallback.
     */
    public static void init(Context context, UIKitOptions uiKitOptions) {
    }

    /** Logs in; the callback hears the answer on the main thread. */
    public static AbortableFuture<LoginInfo> login(final LoginInfo info, final RequestCallback<LoginInfo> callback) {
        if (info == null || !info.valid()) {
            // 302: wrong account or token
            AbortableFuture<LoginInfo> failed = NimStandIn.fail(302);
            failed.setCallback(callback);
            return failed;
        }
        AbortableFuture<LoginInfo> future = NimStandIn.answer(info);
        future.setCallback(new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                setAccount(param.getAccount());
                NimStandIn.setStatus(StatusCode.LOGINED);
                if (callback != null) {
                    callback.onSuccess(param);
                }
            }

            @Override
            public void onFailed(int code) {
                if (callback != null) {
                    callback.onFailed(code);
                }
            }

            @Override
            public void onException(Throwable exception) {
                if (callback != null) {
                    callback.onException(exception);
                }
            }
        });
        return future;
    }

    public static void logout() {
        account = null;
    }

    public static void setAccount(String account) {
        NimUIKit.account = account;
    }

    public static String getAccount() {
        return account;
    }

    /**
     * Both filter setters ignore the filter they are given; the real kit keeps it for its message
     * screens.
     */
    public static void setMsgForwardFilter(MsgForwardFilter filter) {
    }

    public static void setMsgRevokeFilter(MsgRevokeFilter filter) {
    }

    /** Opens the chat with the account; the stand-in has no chat screen and keeps the session opened. */
    public static void startP2PSession(Context context, String account, IMMessage anchor) {
        NimStandIn.sessions.add(account);
    }

    public static UserInfoProvider getUserInfoProvider() {
        UserInfoProvider provider = NimStandIn.getOptions().userInfoProvider;
        return provider != null ? provider : DEFAULT_USER_INFO_PROVIDER;
    }

    public static UserInfoObservable getUserInfoObservable() {
        return USER_INFO_OBSERVABLE;
    }

    public static ImageLoaderKit getImageLoaderKit() {
        return IMAGE_LOADER_KIT;
    }

    public static TeamProvider getTeamProvider() {
        return TEAM_PROVIDER;
    }
}
