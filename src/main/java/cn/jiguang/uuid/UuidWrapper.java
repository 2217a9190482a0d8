/*
 * Holds an immutable UUID and compares instances by its 128-bit value.
 */
package cn.jiguang.uuid;

import java.util.UUID;

/**
 * Wraps the value of {@code java.util.UUID} type
 */
public final class UuidWrapper {

    public final static UuidWrapper NIL = new UuidWrapper(new UUID(0, 0));

    private final UUID value;

    public UuidWrapper() {
        this(null);
    }

    public UuidWrapper(UUID value) {
        // A null argument, including through the no-argument constructor, yields a random UUID.
        this.value = value == null ? UUID.randomUUID() : value;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || UuidWrapper.class != obj.getClass()) {
            return false;
        }
        UuidWrapper that = (UuidWrapper) obj;
        // compareTo returns 0 only when both 64-bit halves match, which matches UUID equality.
        if (this.value.compareTo(that.value) != 0) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        // Removes every occurrence of a fixed string from the standard UUID text form.
        return value.toString().replace(com.solretra.zfdcegdky.np.NPStringFog.decode(""), "");
    }
}
