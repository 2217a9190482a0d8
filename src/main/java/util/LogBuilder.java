package util;

// String building helper: the text, the first number, the middle text, the second number, the end.
public final class LogBuilder {
    public static StringBuilder format(String prefix, int first, int second, String middle, String suffix) {
        StringBuilder sb = new StringBuilder(prefix);
        sb.append(first);
        sb.append(middle);
        sb.append(second);
        sb.append(suffix);
        return sb;
    }
}
