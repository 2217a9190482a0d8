package helper;

/** A string-building helper. */
public final class StringHelper {

    private StringHelper() {
    }

    /** A builder holding {@code prefix + first + separator + second + suffix}, for the caller to go on appending. */
    public static StringBuilder concat(String prefix, int first, int second, String separator, String suffix) {
        StringBuilder sb = new StringBuilder(prefix);
        sb.append(first);
        sb.append(separator);
        sb.append(second);
        sb.append(suffix);
        return sb;
    }
}
