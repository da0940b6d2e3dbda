package online.bellenex.DebugLog;

/**
 * 日志级别
 */
public enum LogLevel {
    /**
     * Default level, set by LoggerSettings and restored by its reset().
     */
    FULL,
    NONE  // 不输出日志任何信息
}
