// Stand-in for the NetEase IM UI kit (com.netease.nim.uikit, a source module, not served; an IM service
// cannot be had here): the user-info cache; no IM server answers here, so it stays empty
// and a fetch fails.
package com.netease.nim.uikit.impl.cache;

import com.netease.nimlib.sdk.NimStandIn;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

public final class NimUserInfoCache {

    private static final NimUserInfoCache INSTANCE = new NimUserInfoCache();

    public static NimUserInfoCache getInstance() {
        return INSTANCE;
    }

    public NimUserInfo getUserInfo(String account) {
        return null;
    }

    public void getUserInfoFromRemote(String account, RequestCallback<NimUserInfo> callback) {
        // 408: timed out
        NimStandIn.<NimUserInfo>fail(408).setCallback(callback);
    }
}
