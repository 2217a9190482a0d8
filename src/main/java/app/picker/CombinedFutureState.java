package app.picker;

import java.util.ArrayList;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * State of a list-combining future: one slot in {@link #values} per input, {@link #remaining} inputs still running,
 * and the {@link #callback} told once all have finished.
 */
public final class CombinedFutureState {
    public boolean allMustSucceed;
    public AtomicInteger remaining;
    public ArrayList values;
    public Future combinedFuture;
    public ResultCallback callback;

    public final boolean cancel(boolean mayInterruptIfRunning) {
        this.values = null;
        return this.combinedFuture.cancel(mayInterruptIfRunning);
    }
}
