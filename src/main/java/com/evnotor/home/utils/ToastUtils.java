/*
 * Shows short toasts through one shared Toast instance and writes log lines. Empty messages are
 * dropped, and a null context falls back to the application-wide context from AppContext.
 */
package com.evnotor.home.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.evnotor.home.app.AppContext;

/**
 * 短提示与调试日志。空文本不弹提示。
 */
public class ToastUtils {

    /**
     * Holds only the most recent toast so the next call can cancel it before showing a new one.
     * This static field is shared by every caller.
     */
    private static Toast toast;

    private ToastUtils() {
    }

    public static void showToast(String msg) {
        showToast(null, msg);
    }

    /**
     * 复用同一个 Toast，连续提示时只显示最新一条。Context 为空时用应用 Context。
     */
    public static void showToast(Context context, String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // The application context is taken even when a context is passed, so the static Toast
        // never holds the caller's context itself.
        Context appContext = context != null ? context.getApplicationContext() : AppContext.getInstance();
        if (appContext == null) {
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(appContext, msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * level 为 android.util.Log 的级别，小于 VERBOSE（如 0）按 DEBUG 输出。
     */
    public static void log(int level, String tag, String msg) {
        // Example: level 0 is below VERBOSE (2), so it prints at DEBUG. String.valueOf prints a
        // null msg as "null".
        Log.println(level < Log.VERBOSE ? Log.DEBUG : level, tag, String.valueOf(msg));
    }

    public static int dp2px(float dp) {
        return DensityUtils.dp2px(dp);
    }
}
