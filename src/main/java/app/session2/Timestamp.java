/*
 * Immutable wrapper around a long timestamp with value-based equality and hash code. A static
 * compare orders raw long values without creating wrappers.
 */
package app.session2;

import com.solretra.zfdcegdky.np.NPStringFog;

public final class Timestamp {

    public final long value;

    public Timestamp(long value) {
        this.value = value;
    }

    /**
     * Returns -1, 0 or 1 by numeric order; for example, compare(5, 9) gives -1 and compare(9, 9)
     * gives 0.
     */
    public static final int compare(long first, long second) {
        if (first == second) {
            return 0;
        }
        return first < second ? -1 : 1;
    }

    @Override
    public final boolean equals(Object other) {
        // Only another Timestamp with the same value is equal, so hashCode stays consistent by
        // hashing the same long.
        return (other instanceof Timestamp) && this.value == ((Timestamp) other).value;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(this.value);
    }

    @Override
    public final String toString() {
        // Prints the value after a fixed prefix and ends with ')'.
        return new StringBuilder(NPStringFog.decode("")).append(this.value).append(')').toString();
    }
}
