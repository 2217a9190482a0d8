package app.media;

import app.codec2.MessageFormatter;

/** Argument and state checks (Guava-style). */
public abstract class Preconditions {
    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }

    /** Throws IllegalArgumentException with {@code template} formatted around {@code value} unless {@code valid}. */
    public static void check(long value, String template, boolean valid) {
        if (!valid) {
            throw new IllegalArgumentException(MessageFormatter.format(template, value));
        }
    }
}
