/*
 * Declares one output method per log level, each taking a tag and a message.
 */
package online.bellenex.DebugLog;

public interface LogPrinter {
    void debug(String tag, String msg);
    void error(String tag, String msg);
    void warning(String tag, String msg);
    void info(String tag, String msg);
    void verbose(String tag, String msg);
    void wtf(String tag, String msg);
}
