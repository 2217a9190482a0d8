package app.picker;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/** Reads the value of a finished future. */
public abstract class Results {
    /** Waits for {@code future} without giving up on interrupts, then restores the interrupt flag. */
    public static Object resultOf(Future future) throws ExecutionException {
        boolean interrupted = false;
        try {
            while (true) {
                try {
                    return future.get();
                } catch (InterruptedException e) {
                    interrupted = true;
                }
            }
        } finally {
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** {@code future} as a future that takes listeners. */
    public static ListenableFuture wrap(ListenableFuture future) {
        return future;
    }
}
