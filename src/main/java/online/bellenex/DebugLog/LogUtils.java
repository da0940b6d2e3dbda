package online.bellenex.DebugLog;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;

/**
 * Holds static helpers only; the private constructor blocks instances.
 */
public final class LogUtils {
    private LogUtils() {
        // Don't instance
    }

    /**
     * Returns true if the string is null or 0-length.
     *
     * @param str the string to be examined
     * @return true if str is null or zero length
     */
    static boolean isEmpty(CharSequence str) {
        return (str == null || str.length() == 0);
    }


    /**
     * Compares content and is null-safe: two nulls are equal, but a single null is not. Strings
     * use equals(), and other sequences of equal length are compared char by char.
     */
    static boolean equals(CharSequence a, CharSequence b) {
        if (a == b) return true;
        int length;
        if (a != null && b != null && (length = a.length()) == b.length()) {
            if (a instanceof String && b instanceof String) {
                return a.equals(b);
            } else {
                for (int i = 0; i < length; i++) {
                    if (a.charAt(i) != b.charAt(i)) return false;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Handy function to get a loggable stack trace from a Throwable
     *
     * @param tr an exception to log
     */
    static String getStackTraceString(Throwable tr) {
        if (tr == null) {
            return "";
        }

        // No trace is returned when any cause is an UnknownHostException.
        Throwable t = tr;
        // Walks the whole cause chain, so an UnknownHostException wrapped at any depth yields an
        // empty string.
        while (t != null) {
            if (t instanceof UnknownHostException) {
                return "";
            }
            t = t.getCause();
        }

        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        tr.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }

    /** 以下转给 PrettyLogger：log 打印对象，debug/info 按级别打印格式化文本，json 排版打印 */
    public static void log(Object object) {
        PrettyLogger.log(object);
    }

    public static void debug(String message, Object... args) {
        PrettyLogger.debug(message, args);
    }

    public static void info(String message, Object... args) {
        PrettyLogger.info(message, args);
    }

    public static void json(String json) {
        PrettyLogger.json(json);
    }
}
