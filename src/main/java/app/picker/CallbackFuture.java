package app.picker;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import java.util.concurrent.Future;

/**
 * A future completed from another one ({@link MultiTaskRunnable} kind 6): {@link #callback} takes the other's value
 * or failure, and {@link #pending} holds the other until it has finished.
 */
public final class CallbackFuture {
    public CallbackToFutureAdapter.Completer<Object> callback;
    public Future<?> pending;

    public boolean cancel(boolean mayInterruptIfRunning) {
        return callback != null && callback.setCancelled();
    }
}
