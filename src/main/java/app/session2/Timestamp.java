package app.session2;

import com.solretra.zfdcegdky.np.NPStringFog;

public final class Timestamp {

    public final long value;

    public Timestamp(long value) {
        this.value = value;
    }

    public static final int compare(long j, long j2) {
        if (j == j2) {
            return 0;
        }
        return j < j2 ? -1 : 1;
    }

    @Override
    public final boolean equals(Object other) {
        return (other instanceof Timestamp) && this.value == ((Timestamp) other).value;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(this.value);
    }

    @Override
    public final String toString() {
        return new StringBuilder(NPStringFog.decode("")).append(this.value).append(')').toString();
    }
}
