/*
 * Declares the logging operations that the static PrettyLogger facade forwards to: per-call tag
 * and method-count overrides, access to LoggerSettings, raw logging at an explicit priority,
 * object, JSON and XML output, and one method per log level that takes a format message with
 * arguments.
 */
package online.bellenex.DebugLog;

public interface PrettyLoggerApi {
    /**
     * It is used for change the settings for the current logger only
     */
    PrettyLoggerApi withTagAndCount(String tag, int methodCount);

    /**
     * @return the appropriate settings.
     */
    LoggerSettings getSettings();

    LoggerSettings getSettingsWithTag(String tag);

    void logRaw(int priority, String tag, String message, Throwable throwable);

    void log(Object object);

    void debug(String message, Object... args);

    void logThrowable(Throwable throwable, String message, Object... args);

    void clear();

    void json(String json);

    void debugNoTag(String message, Object... args);

    void xml(String xml);

    void warning(String message, Object... args);

    void info(String message, Object... args);

    void verbose(String message, Object... args);

    void wtf(String message, Object... args);
}
