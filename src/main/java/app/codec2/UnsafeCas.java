package app.codec2;

import sun.misc.Unsafe;

public final class UnsafeCas {
    public static boolean compareAndSwap(Unsafe unsafe, Object target, long offset, Object expected, Object update) {
        return unsafe.compareAndSwapObject(target, offset, expected, update);
    }
}
