/*
 * Immutable wrapper around a long tick count. Equality and hash code depend only on the value, and
 * the static format builds the same text that toString returns.
 */
package app.session2;

import com.solretra.zfdcegdky.np.NPStringFog;

public final class Ticks {

    public final long value;

    public Ticks(long value) {
        this.value = value;
    }

    /**
     * Appends the number after a fixed prefix and closes it with ')'.
     */
    public static String format(long value) {
        return new StringBuilder(NPStringFog.decode("")).append(value).append(')').toString();
    }

    @Override
    public final boolean equals(Object other) {
        // Other types, including a Timestamp holding the same number, are never equal to a Ticks.
        return (other instanceof Ticks) && this.value == ((Ticks) other).value;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(this.value);
    }

    @Override
    public final String toString() {
        return format(this.value);
    }
}
