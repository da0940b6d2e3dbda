// Stand-in for the NetEase IM UI kit (com.netease.nim.uikit, a source module, not served; an IM service
// cannot be had here): the title shown for a contact (the stand-in has no names, so the
// account stands for the title).
package com.netease.nim.uikit.business.uinfo;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public final class UserInfoHelper {

    public static String getUserTitleName(String account, SessionTypeEnum sessionType) {
        return account;
    }
}
