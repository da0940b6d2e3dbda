/*
 * Builds NIM SDK options with a user info provider made from the given context, and picks a cache
 * directory path, preferring external cache.
 */
package com.evnotor.home.nim;

import android.content.Context;

import com.netease.nimlib.sdk.SDKOptions;

import java.io.File;

/**
 * 云信 SDK 的初始化配置（用户资料由 NimUserInfoProvider 提供）与缓存目录
 */
public class CardCallback {

    public static SDKOptions getSdkOptions(Context context) {
        SDKOptions options = new SDKOptions();
        options.userInfoProvider = new NimUserInfoProvider(context);
        return options;
    }

    /**
     * 外部缓存目录，不可用时用内部缓存目录
     */
    public static String getAppCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        // getExternalCacheDir gives null when shared storage is unavailable, so this fallback is
        // taken instead.
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getAbsolutePath();
    }
}
