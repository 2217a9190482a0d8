package cn.jiguang.log;

import android.util.Log;

import java.util.HashMap;

// Error logging helpers: each appends the throwable's message to the given prefix and logs it
// under the tag; the StringBuilder helpers start a message around a value.
public final class ErrorLogger {

    private static void write(Throwable th, StringBuilder message, String tag, Throwable cause) {
        message.append(th.getMessage());
        Log.w(tag, message.toString(), cause);
    }

    public static void logError(Throwable th, StringBuilder message, String tag) {
        write(th, message, tag, null);
    }

    public static void logError(Throwable th, StringBuilder message, String tag, Throwable cause) {
        write(th, message, tag, cause);
    }

    public static void w(Throwable th, StringBuilder message, String tag, Throwable cause) {
        write(th, message, tag, cause);
    }

    public static void log(Throwable th, StringBuilder message, String tag) {
        write(th, message, tag, null);
    }

    public static void report(Throwable th, StringBuilder message, String tag) {
        write(th, message, tag, null);
    }

    public static void logException(Throwable th, StringBuilder message, String tag) {
        write(th, message, tag, null);
    }

    public static void logFailure(Throwable th, StringBuilder message, String tag) {
        write(th, message, tag, null);
    }

    public static void logParseFailure(Throwable th, StringBuilder message, String tag) {
        write(th, message, tag, null);
    }

    public static void logThrowable(Throwable th, StringBuilder message, String tag) {
        write(th, message, tag, null);
    }

    public static void recordException(Throwable th, StringBuilder message, String tag) {
        write(th, message, tag, null);
    }

    public static void reportDebug(Throwable th, StringBuilder message, String tag) {
        write(th, message, tag, null);
    }

    public static void reportError(Throwable th, StringBuilder message, String tag) {
        write(th, message, tag, null);
    }

    public static StringBuilder buildMessage(String prefix, String value, String suffix) {
        return new StringBuilder(prefix).append(value).append(suffix);
    }

    public static StringBuilder builderOf(String prefix, String value, String suffix) {
        return buildMessage(prefix, value, suffix);
    }

    public static StringBuilder concat(String prefix, String value, String suffix) {
        return buildMessage(prefix, value, suffix);
    }

    public static StringBuilder formatMessage(String prefix, String value, String suffix) {
        return buildMessage(prefix, value, suffix);
    }

    // Puts two codes into the name-to-code map.
    public static void putRange(int code, HashMap<String, Integer> map, String key, int otherCode, String otherKey) {
        map.put(key, code);
        map.put(otherKey, otherCode);
    }

    public static void logWithPrefix(Throwable th, StringBuilder message, String tag) {
        write(th, message, tag, null);
    }

    public static void logVerbose(Throwable th, StringBuilder message, String tag) {
        write(th, message, tag, null);
    }

    public static void verbose(Throwable th, StringBuilder message, String tag) {
        write(th, message, tag, null);
    }

    public static void v(Throwable th, StringBuilder message, String tag) {
        write(th, message, tag, null);
    }

    public static void error(Throwable th, StringBuilder message, String tag) {
        write(th, message, tag, null);
    }

    public static void reportWithMessage(Throwable th, StringBuilder message, String tag) {
        write(th, message, tag, null);
    }

    public static void logCaught(Throwable th, StringBuilder message, String tag) {
        write(th, message, tag, null);
    }

    // The (text, tag, throwable) form: logs the text followed by the throwable's message under the tag.
    private static void write(String message, String tag, Throwable th) {
        write(th, new StringBuilder(message), tag, null);
    }

    public static void logError(String message, String tag, Throwable th) {
        write(message, tag, th);
    }

    public static void logException(String message, String tag, Throwable th) {
        write(message, tag, th);
    }

    public static void logThrowable(String message, String tag, Throwable th) {
        write(message, tag, th);
    }

    public static void logFailure(String message, String tag, Throwable th) {
        write(message, tag, th);
    }

    public static void reportThrowable(String message, String tag, Throwable th) {
        write(message, tag, th);
    }

    public static void report(String message, String tag, Throwable th) {
        write(message, tag, th);
    }

    public static void reportInvokeError(String message, String tag, Throwable th) {
        write(message, tag, th);
    }

    public static void reportCallError(String message, String tag, Throwable th) {
        write(message, tag, th);
    }

    public static void error(String message, String tag, Throwable th) {
        write(message, tag, th);
    }

    public static void e(String message, String tag, Throwable th) {
        write(message, tag, th);
    }

    public static void warn(String message, String tag, Throwable th) {
        write(message, tag, th);
    }

    public static StringBuilder createPrefix(String prefix) {
        return new StringBuilder(prefix);
    }

    public static StringBuilder startBuilder(String prefix) {
        return new StringBuilder(prefix);
    }

    public static StringBuilder newBuilder(String prefix, String value, String suffix) {
        return buildMessage(prefix, value, suffix);
    }

    public static StringBuilder joinBuilder(String prefix, String value, String suffix) {
        return buildMessage(prefix, value, suffix);
    }

    // Appends the value and the closing character and returns the text.
    public static String appendAndBuild(StringBuilder sb, long value, char end) {
        return sb.append(value).append(end).toString();
    }
}
