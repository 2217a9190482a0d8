package A4;

/** A string-building helper: joins a text and the value that follows it. */
public final class LongText {

    private LongText() {
    }

    /** {@code prefix + value}. */
    public static String concat(long value, String prefix) {
        return prefix + value;
    }
}
