package cn.jiguang.a;

import android.util.Log;

/**
 * Helpers: failure logging with a text and a tag, and string building.
 */
public final class LogHelpers {

    private LogHelpers() {
    }

    /** Warns under {@code tag}: the text in {@code prefix} followed by the failure's message. */
    public static void warnFailure(Throwable e, StringBuilder prefix, String tag) {
        prefix.append(e.getMessage());
        Log.w(tag, prefix.toString());
    }

    /** Logs an error under {@code tag}: the text in {@code prefix} followed by the failure's message. */
    public static void errorFailure(Throwable e, StringBuilder prefix, String tag) {
        prefix.append(e.getMessage());
        Log.e(tag, prefix.toString());
    }

    /** Warns under {@code tag}: {@code prefix} followed by the failure's message. */
    public static void warnFailure(String prefix, String tag, Throwable e) {
        Log.w(tag, prefix + e.getMessage());
    }

    /** Logs an error under {@code tag}: {@code prefix} followed by the failure's message. */
    public static void errorFailure(String prefix, String tag, Throwable e) {
        Log.e(tag, prefix + e.getMessage());
    }

    /** {@code a + b + c + d + e}. */
    public static String concat(String a, String b, String c, String d, String e) {
        return a + b + c + d + e;
    }

    /** Appends {@code value} and {@code end} to {@code sb} and returns its text. */
    public static String appendAndFinish(StringBuilder sb, long value, char end) {
        sb.append(value);
        sb.append(end);
        return sb.toString();
    }

    /** A builder that starts with {@code text}. */
    public static StringBuilder builderOf(String text) {
        return new StringBuilder(text);
    }

    /** A builder holding {@code a + b + c}, for the caller to go on appending. */
    public static StringBuilder builderOf(String a, String b, String c) {
        StringBuilder sb = new StringBuilder(a);
        sb.append(b);
        sb.append(c);
        return sb;
    }
}
