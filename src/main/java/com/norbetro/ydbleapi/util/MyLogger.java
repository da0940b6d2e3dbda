/*
 * Tagged wrapper around android.util.Log whose output depends on one static switch, off by
 * default.
 */
package com.norbetro.ydbleapi.util;

import android.util.Log;

/**
 * 门锁Sdk日志，enableLog(true) 之后才输出
 */
public class MyLogger {

    private static boolean sEnable = false;

    private final String mTag;

    private MyLogger(String tag) {
        mTag = tag;
    }

    public static MyLogger ddLog(String tag) {
        return new MyLogger(tag);
    }

    /**
     * Although it is called on an instance, this sets the static flag, so it turns logging on or
     * off for every MyLogger.
     */
    public void enableLog(boolean enable) {
        sEnable = enable;
    }

    public void e(String msg) {
        if (sEnable) {
            Log.e(mTag, msg);
        }
    }

    public void d(String msg) {
        if (sEnable) {
            Log.d(mTag, msg);
        }
    }
}
