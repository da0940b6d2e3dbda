package online.bellenex.DebugLog;

/**
 * Mutable, chainable options for one logger. Every setter returns this instance.
 */
public final class LoggerSettings {
    private int methodCount = 2;
    private boolean showThreadInfo = true; // Whether to show thread info or not. Default true
    private int methodOffset = 0; // Hides internal method calls up to offset. Default 0
    private LogLevel logLevel = LogLevel.FULL; // Used to determine when to get the log for current log level
    private LogPrinter printer; // We associate custom printer to individual logger instance

    public LoggerSettings hideThreadInfo() {
        showThreadInfo = false;
        return this;
    }

    /**
     * @param val Default 2.
     */
    public LoggerSettings setMethodCount(int val) {
        // Negative counts are clamped, e.g. -3 becomes 0.
        if (val < 0) val = 0;
        methodCount = val;
        return this;
    }

    /**
     * Determines to show logs for current log level or not
     *
     * @param val Default {@code LogLevel.FULL}.
     */
    public LoggerSettings setLogLevel(LogLevel val) {
        logLevel = val;
        return this;
    }

    /**
     * Hides internal method calls up to offset. Default 0.
     */
    public LoggerSettings setMethodOffset(int val) {
        // Unlike methodCount, this value is stored without clamping.
        methodOffset = val;
        return this;
    }

    public LoggerSettings setPrinter(LogPrinter printer) {
        this.printer = printer;
        return this;
    }

    public int getMethodCount() {
        return methodCount;
    }

    public boolean isShowThreadInfo() {
        return showThreadInfo;
    }

    public LogLevel getLogLevel() {
        return logLevel;
    }

    public int getMethodOffset() {
        return methodOffset;
    }

    public LogPrinter getPrinter() {
        // The printer is created lazily on first read, so an unset printer means Android Log
        // output.
        if (printer == null) {
            printer = new AndroidLogPrinter();
        }
        return printer;
    }

    /**
     * Restores every default except the printer, which stays as it was set.
     */
    public void reset() {
        methodCount = 2;
        methodOffset = 0;
        showThreadInfo = true;
        logLevel = LogLevel.FULL;
    }
}
