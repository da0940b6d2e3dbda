package online.bellenex.DebugLog;

import android.util.Log;

public final class PrettyLogger {
    private static final String DEFAULT_TAG = "PRETTYLOGGER";

    /**
     * These mirror the android.util.Log priorities, so logRaw() callers can pass either set of
     * constants.
     */
    public static final int DEBUG = Log.DEBUG;
    public static final int VERBOSE = Log.VERBOSE;
    public static final int INFO = Log.INFO;
    public static final int WARN = Log.WARN;
    public static final int ERROR = Log.ERROR;
    public static final int ASSERT = Log.ASSERT;

    /**
     * Shared by every static call. It is replaced, not mutated, whenever new settings are
     * requested.
     */
    private static PrettyLoggerApi logger = new PrettyLoggerImpl();

    private PrettyLogger() {
        // no instance
    }

    /**
     * This builds a fresh logger with the default tag, dropping any earlier settings.
     */
    public static LoggerSettings getSettings() {
        return newSettingsWithTag(DEFAULT_TAG);
    }

    /**
     * reset logger implements with new tag, discard all previous settings with this logger.
     */
    public static LoggerSettings newSettingsWithTag(String tag) {
        // Replacing the instance discards every setting made on the previous logger.
        logger = new PrettyLoggerImpl();
        return logger.getSettingsWithTag(tag);
    }

    public static void clear() {
        logger.clear();
    }

    public static PrettyLoggerApi withTag(String tag) {
        // Changes only the tag and keeps the current method count.
        return logger.withTagAndCount(tag, logger.getSettings().getMethodCount());
    }

    public static PrettyLoggerApi withMethodCount(int methodCount) {
        // The tag is passed as null; only the count changes.
        return logger.withTagAndCount(null, methodCount);
    }

    public static PrettyLoggerApi withTagAndCount(String tag, int methodCount) {
        return logger.withTagAndCount(tag, methodCount);
    }

    public static void logRaw(int priority, String tag, String message, Throwable throwable) {
        logger.logRaw(priority, tag, message, throwable);
    }

    /**
     * Log a debug message with optional format args.
     */
    public static void debug(String message, Object... args) {
        logger.debug(message, args);
    }

    /**
     * Log a object info with optional format args.
     *
     * @param object The object to print out info
     */
    public static void log(Object object) {
        logger.log(object);
    }

    /**
     * Log a message with optional format args and no throwable.
     */
    public static void debugNoTag(String message, Object... args) {
        // Routes through logThrowable() with a null throwable, not through the logger's own
        // debugNoTag().
        logger.logThrowable(null, message, args);
    }

    /**
     * Log a error message with throwable.
     *
     * @param throwable An exception to log.
     * @param message   The format to log.
     * @param args      Arguments referenced by the format specifies in the format.
     */
    public static void logThrowable(Throwable throwable, String message, Object... args) {
        logger.logThrowable(throwable, message, args);
    }

    /**
     * A info log message, with optional format args.
     */
    public static void info(String message, Object... args) {
        logger.info(message, args);
    }

    /**
     * Log a verbose message with optional format args.
     */
    public static void verbose(String message, Object... args) {
        logger.verbose(message, args);
    }

    /**
     * Log a warning message with optional format args.
     */
    public static void warning(String message, Object... args) {
        logger.warning(message, args);
    }

    /**
     * Log a What a Terrible Failure message, with optional format args.
     */
    public static void wtf(String message, Object... args) {
        logger.wtf(message, args);
    }

    /**
     * Formats a json content and print out.
     *
     * @param json The json content to print
     */
    public static void json(String json) {
        logger.json(json);
    }

    /**
     * Formats a xml content and print out.
     *
     * @param xml The xml content to print
     */
    public static void xml(String xml) {
        logger.xml(xml);
    }
}
