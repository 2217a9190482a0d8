package app.availability;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import app.connection.BytesStub;

/**
 * A certificate's bytes behind the binder stub that hands them out (code 1) with their hash (code 2, count).
 * Two sources are equal when they hold the same bytes.
 */
public abstract class ByteSource extends BytesStub {
    public final int count;

    public ByteSource(byte[] bytes) {
        this.count = Arrays.hashCode(bytes);
    }

    public abstract byte[] getBytes();

    public final byte[] toBytes() {
        return getBytes();
    }

    public static byte[] toBytes(String text) {
        return text.getBytes(StandardCharsets.ISO_8859_1);
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof ByteSource)) {
            return false;
        }
        ByteSource other = (ByteSource) obj;
        return other.count == this.count && Arrays.equals(other.getBytes(), getBytes());
    }

    @Override
    public final int hashCode() {
        return this.count;
    }
}
