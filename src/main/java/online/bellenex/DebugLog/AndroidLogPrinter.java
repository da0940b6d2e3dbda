/*
 * Implements LogPrinter by passing each tag and message unchanged to the android.util.Log method
 * of the same level, such as debug to Log.d and wtf to Log.wtf.
 */
package online.bellenex.DebugLog;

import android.util.Log;

/**
 * 日志打印的工具类
 */
class AndroidLogPrinter implements LogPrinter {

    @Override
    public void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    @Override
    public void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    @Override
    public void warning(String tag, String msg) {
        Log.w(tag, msg);
    }

    @Override
    public void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    @Override
    public void verbose(String tag, String msg) {
        Log.v(tag, msg);
    }

    @Override
    public void wtf(String tag, String msg) {
        Log.wtf(tag, msg);
    }
}
