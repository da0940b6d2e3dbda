/*
 * Debug logging switch. d forwards to Log.d only after setDebug(true), and logging starts off.
 */
package online.bellenex.HttpUtils.utils;

import android.util.Log;

/**
 * 网络请求日志开关
 */
public class HttpLog {
    private static boolean debug = false;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void d(String tag, String msg) {
        if (debug) Log.d(tag, msg);
    }
}
