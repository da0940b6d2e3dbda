/*
 * Forwards debug messages to Log.d under the "TamicStat" tag or a tag the caller supplies.
 */
package com.talrabex.lib.util;

import android.util.Log;

import com.talrabex.lib.constants.StaticsConfig;

/**
 * 统计Sdk日志，仅在 {@link StaticsConfig#DEBUG} 打开时输出
 */
public class StatLog {

    private static final String TAG = "TamicStat";

    private StatLog() {
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        // When DEBUG is false nothing is logged, although the caller has already built the message
        // string.
        if (StaticsConfig.DEBUG) {
            Log.d(tag, msg);
        }
    }
}
