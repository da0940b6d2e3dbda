/*
 * Supplies user details, notification avatars and notification names to the NIM SDK. getUserInfo
 * reads only the UI kit's user cache; on a miss it starts a remote fetch and returns null for now.
 * The avatar method builds on that lookup and falls back to the app logo. The display name is
 * always the app's name.
 */
package com.evnotor.home.nim;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.evnotor.home.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.impl.cache.NimUserInfoCache;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

public class NimUserInfoProvider implements UserInfoProvider {
    private Context context;

    public NimUserInfoProvider(Context context) {
        this.context = context;
    }

    @Override
    public UserInfo getUserInfo(String account) {
        NimUserInfo nimUserInfo = NimUserInfoCache.getInstance().getUserInfo(account);
        if(nimUserInfo==null){
            // The fetch has no callback, so its result only helps later calls that hit the cache.
            NimUserInfoCache.getInstance().getUserInfoFromRemote(account, null);
        }

        return nimUserInfo;
    }

    @Override
    public Bitmap getAvatarForMessageNotifier(SessionTypeEnum sessionType, String sessionID) {
        Bitmap bitmap = null;

        // Only one-to-one sessions look up an avatar; a team session goes straight to the logo.
        if (SessionTypeEnum.P2P == sessionType) {
            UserInfo userInfo = getUserInfo(sessionID);
            if (userInfo != null) {
                // Reads the image loader's cache only, so an avatar that was never loaded gives
                // null and the logo is used.
                bitmap = NimUIKit.getImageLoaderKit().getNotificationBitmapFromCache(userInfo.getAvatar());
            }
        }

        if (bitmap == null) {
            Drawable drawable = context.getResources().getDrawable(R.mipmap.icon_home_logo);
            // If the logo is not a BitmapDrawable, the method returns null.
            if (drawable instanceof BitmapDrawable) {
                bitmap = ((BitmapDrawable) drawable).getBitmap();
            }
        }

        return bitmap;
    }

    @Override
    public String getDisplayNameForMessageNotifier(String account, String sessionID, SessionTypeEnum sessionType) {

        // Every account and session gets the same name in notifications.
        return com.evnotor.home.utils.CommonUtils.innerDownLoad.AppInfoUtils.getAppName(com.evnotor.home.app.AppContext.getInstance());
    }



}
