/*
 * A Future that is complete from construction and holds a fixed Float. get returns it at once
 * without waiting, cancel always refuses, and isDone is always true.
 */
package app.codec2;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.concurrent.TimeUnit;

public final class ImmediateFuture implements ResultFuture {
    public final Float value;

    public ImmediateFuture(Float value) {
        this.value = value;
    }

    @Override
    public final boolean cancel(boolean mayInterrupt) {
        return false;
    }

    @Override
    public final Object get() {
        return this.value;
    }

    @Override
    public final boolean isCancelled() {
        return false;
    }

    @Override
    public final boolean isDone() {
        return true;
    }

    @Override
    public final String toString() {
        String base = super.toString();
        // value must be non-null here, or toString throws NullPointerException.
        String result = this.value.toString();
        return base + NPStringFog.decode("") + result
                + NPStringFog.decode("");
    }

    @Override
    public final Object get(long timeout, TimeUnit timeUnit) {
        // A null unit throws NullPointerException; the timeout itself is never used.
        timeUnit.getClass();
        return this.value;
    }

    static {
        new ClassLogger(ImmediateFuture.class);
    }
}
