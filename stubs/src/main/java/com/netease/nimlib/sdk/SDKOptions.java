// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk; the served basesdk 3.2.0 lacks what the code calls,
// and an IM service cannot be had here): the SDK's start options.
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.uinfo.UserInfoProvider;

public class SDKOptions {

    /** Gives the user info the UI kit shows; without it the kit's own cache is asked. */
    public UserInfoProvider userInfoProvider;
}
