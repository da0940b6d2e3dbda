package com.evnotor.home.nim;

import android.content.Context;

import com.netease.nimlib.sdk.SDKOptions;

import java.io.File;

/**
 * 云信 SDK 的初始化配置与缓存目录
 */
public class CardCallback {

    public static SDKOptions getSdkOptions(Context context) {
        return new SDKOptions();
    }

    /**
     * 外部缓存目录，不可用时用内部缓存目录
     */
    public static String getAppCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getAbsolutePath();
    }
}
