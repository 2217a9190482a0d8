package A4;

/** A string-building helper: joins a text and the value that follows it. */
public final class i_2 {

    private i_2() {
    }

    /** {@code prefix + value}. */
    public static String f(long value, String prefix) {
        return prefix + value;
    }
}
