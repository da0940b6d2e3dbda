/*
 * Default logger that formats a message, optionally prefixes the thread name and caller frames,
 * and sends each line separately to the printer in LoggerSettings at the chosen priority. Every
 * public call ends in print, which returns at once when the level is NONE. json and xml
 * pretty-print first and log an error with the raw text when parsing fails. withTagAndCount
 * returns a new logger with copied settings, while getSettingsWithTag changes this logger's tag in
 * place.
 */
package online.bellenex.DebugLog;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * PrettyLoggerApi 的实现：按设置打印线程名、调用位置（methodCount 行）和消息，
 * JSON/XML 会先缩进排版；LogLevel.NONE 时不输出
 */
class PrettyLoggerImpl implements PrettyLoggerApi {
    private static final String DEFAULT_TAG = "PRETTYLOGGER";
    private static final int JSON_INDENT = 2;

    private String tag;
    private final LoggerSettings settings;

    PrettyLoggerImpl() {
        this(DEFAULT_TAG, new LoggerSettings());
    }

    private PrettyLoggerImpl(String tag, LoggerSettings settings) {
        this.tag = tag;
        this.settings = settings;
    }

    @Override
    public PrettyLoggerApi withTagAndCount(String tag, int methodCount) {
        // Copies each setting into a fresh LoggerSettings, so changes on the returned logger leave
        // this one's settings untouched.
        LoggerSettings copy = new LoggerSettings()
                .setMethodCount(methodCount)
                .setMethodOffset(settings.getMethodOffset())
                .setLogLevel(settings.getLogLevel())
                .setPrinter(settings.getPrinter());
        // Thread info is hidden in the copy only when it is hidden here; otherwise the new
        // settings keep their own default.
        if (!settings.isShowThreadInfo()) copy.hideThreadInfo();
        // A null tag keeps the current tag.
        return new PrettyLoggerImpl(tag == null ? this.tag : tag, copy);
    }

    @Override
    public LoggerSettings getSettings() {
        return settings;
    }

    @Override
    public LoggerSettings getSettingsWithTag(String tag) {
        // Changes the tag for all later calls on this logger, but not on copies created earlier.
        this.tag = tag;
        return settings;
    }

    @Override
    public void logRaw(int priority, String tag, String message, Throwable throwable) {
        if (throwable != null) {
            // Example: the message "save" with an IOException gives "save : " followed by the full
            // stack trace; a null message gives just the trace.
            message = (message == null ? "" : message + " : ") + Log.getStackTraceString(throwable);
        }
        // logRaw always includes the header.
        print(priority, tag, message, true);
    }

    @Override
    public void log(Object object) {
        // String.valueOf turns null into "null", and no format args are passed, so a '%' in the
        // text is printed as it is.
        debug(String.valueOf(object));
    }

    @Override
    public void debug(String message, Object... args) {
        print(Log.DEBUG, tag, format(message, args), true);
    }

    @Override
    public void logThrowable(Throwable throwable, String message, Object... args) {
        // The formatted message becomes the prefix of the stack trace and is logged at ERROR.
        logRaw(Log.ERROR, tag, format(message, args), throwable);
    }

    @Override
    public void clear() {
        // Resets this logger's settings in place; copies made by withTagAndCount are separate
        // objects and are not affected.
        settings.reset();
    }

    @Override
    public void json(String json) {
        if (json == null || json.trim().isEmpty()) {
            debug("Empty/Null json content");
            return;
        }
        try {
            String text = json.trim();
            // A leading "[" selects JSONArray and anything else JSONObject; both are indented by
            // two spaces.
            debug(text.startsWith("[") ? new JSONArray(text).toString(JSON_INDENT)
                    : new JSONObject(text).toString(JSON_INDENT));
        } catch (JSONException e) {
            // The raw input is logged unformatted at ERROR.
            logRaw(Log.ERROR, tag, "Invalid Json: " + json, null);
        }
    }

    @Override
    public void debugNoTag(String message, Object... args) {
        // Same as debug but without the thread and caller header; the tag is still applied.
        print(Log.DEBUG, tag, format(message, args), false);
    }

    @Override
    public void xml(String xml) {
        if (xml == null || xml.trim().isEmpty()) {
            debug("Empty/Null xml content");
            return;
        }
        try {
            Source input = new StreamSource(new StringReader(xml));
            StreamResult output = new StreamResult(new StringWriter());
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            // INDENT alone only turns indentation on; this extra output property asks for two
            // spaces per level.
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
            transformer.transform(input, output);
            debug(output.getWriter().toString());
        } catch (Exception e) {
            // Any failure, not only a parse error, is reported as invalid XML together with the
            // raw input.
            logRaw(Log.ERROR, tag, "Invalid xml: " + xml, null);
        }
    }

    @Override
    public void warning(String message, Object... args) {
        print(Log.WARN, tag, format(message, args), true);
    }

    @Override
    public void info(String message, Object... args) {
        print(Log.INFO, tag, format(message, args), true);
    }

    @Override
    public void verbose(String message, Object... args) {
        print(Log.VERBOSE, tag, format(message, args), true);
    }

    @Override
    public void wtf(String message, Object... args) {
        print(Log.ASSERT, tag, format(message, args), true);
    }

    private static String format(String message, Object... args) {
        if (message == null) return "null";
        // Without args the message is used verbatim, so a literal '%' needs no escaping; with
        // args, String.format applies.
        return args == null || args.length == 0 ? message : String.format(message, args);
    }

    private void print(int priority, String tag, String message, boolean withHeader) {
        // NONE suppresses every priority; no other level is compared here.
        if (settings.getLogLevel() == LogLevel.NONE) return;
        StringBuilder sb = new StringBuilder();
        if (withHeader) {
            if (settings.isShowThreadInfo()) {
                sb.append("Thread: ").append(Thread.currentThread().getName()).append('\n');
            }
            appendCallers(sb);
        }
        sb.append(message);
        // logRaw may pass a null tag, which falls back to this logger's tag.
        String logTag = tag == null ? this.tag : tag;
        LogPrinter printer = settings.getPrinter();
        // Each line becomes a separate printer call, so multi-line JSON, XML and stack traces come
        // out line by line; e.g. "a\nb" gives two calls.
        for (String line : sb.toString().split("\n")) {
            // DEBUG and any unknown priority go to printer.debug.
            switch (priority) {
                case Log.ERROR: printer.error(logTag, line); break;
                case Log.WARN: printer.warning(logTag, line); break;
                case Log.INFO: printer.info(logTag, line); break;
                case Log.VERBOSE: printer.verbose(logTag, line); break;
                case Log.ASSERT: printer.wtf(logTag, line); break;
                default: printer.debug(logTag, line); break;
            }
        }
    }

    /** 调用日志方法的位置，跳过日志类自身的栈帧 */
    private void appendCallers(StringBuilder sb) {
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        int start = 0;
        // Scans the whole trace and keeps the position just after the last frame of
        // PrettyLoggerImpl or PrettyLogger. Frames above them, such as those of getStackTrace
        // itself, are skipped as well.
        for (int i = 0; i < trace.length; i++) {
            String cls = trace[i].getClassName();
            if (cls.equals(PrettyLoggerImpl.class.getName()) || cls.equals(PrettyLogger.class.getName())) {
                start = i + 1;
            }
        }
        // Example: with the last logger frame at index 5, offset 1 and methodCount 2, frames 7 and
        // 8 are printed.
        start += settings.getMethodOffset();
        // The loop also stops at the end of the trace, so a large methodCount just prints whatever
        // frames remain.
        for (int i = start; i < trace.length && i < start + settings.getMethodCount(); i++) {
            StackTraceElement e = trace[i];
            sb.append(e.getClassName()).append('.').append(e.getMethodName())
                    .append(" (").append(e.getFileName()).append(':').append(e.getLineNumber()).append(")\n");
        }
    }
}
