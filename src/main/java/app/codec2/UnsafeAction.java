package app.codec2;

import java.lang.reflect.Field;
import java.security.PrivilegedExceptionAction;

import sun.misc.Unsafe;

/** Reads the {@link Unsafe} instance from the field of that type that the class holds. */
public final class UnsafeAction implements PrivilegedExceptionAction<Unsafe> {
    @Override
    public Unsafe run() throws Exception {
        for (Field field : Unsafe.class.getDeclaredFields()) {
            field.setAccessible(true);
            Object value = field.get(null);
            if (Unsafe.class.isInstance(value)) {
                return (Unsafe) value;
            }
        }
        throw new NoSuchFieldError(Unsafe.class.getName());
    }
}
