package kotlin.collections.unsigned;

import android.util.Log;

/**
 * String-building helpers. Each joins its parts in the order they are read: a text, the value, the next text.
 */
public final class a_2 {

    private a_2() {
    }

    /** {@code prefix + value}. */
    public static String l(int value, String prefix) {
        return prefix + value;
    }

    /** {@code prefix + value + suffix}. */
    public static String m(int value, String prefix, String suffix) {
        return prefix + value + suffix;
    }

    /** A builder holding {@code prefix + value + suffix}, for the caller to go on appending. */
    public static StringBuilder s(int value, String prefix, String suffix) {
        StringBuilder sb = new StringBuilder(prefix);
        sb.append(value);
        sb.append(suffix);
        return sb;
    }

    /** A builder holding {@code prefix + value + suffix}, for the caller to go on appending. */
    public static StringBuilder t(long value, String prefix, String suffix) {
        StringBuilder sb = new StringBuilder(prefix);
        sb.append(value);
        sb.append(suffix);
        return sb;
    }

    /** Debug log of {@code message + value} under {@code tag}. */
    public static void v(int value, String message, String tag) {
        Log.d(tag, message + value);
    }

    /** Appends {@code first, text, second, suffix} to {@code sb}. */
    public static void B(StringBuilder sb, int first, String text, int second, String suffix) {
        sb.append(first);
        sb.append(text);
        sb.append(second);
        sb.append(suffix);
    }

    /** Appends {@code value} and {@code end} to {@code sb} and returns its text. */
    public static String n(StringBuilder sb, int value, char end) {
        sb.append(value);
        sb.append(end);
        return sb.toString();
    }

    /** Appends {@code value} and {@code suffix} to {@code sb} and returns its text. */
    public static String o(StringBuilder sb, int value, String suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }

    /** Appends {@code value} and {@code suffix} to {@code sb} and returns its text. */
    public static String p(StringBuilder sb, String value, String suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }
}
