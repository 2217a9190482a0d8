package dispatch;

import kotlinx.coroutines.CoroutineDispatcher;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

/**
 * A dispatcher that runs at most a set number of tasks at once on the dispatcher beneath it; each worker (TaskRunner's
 * kind 5) takes the next queued task, or gives its slot back when there is none.
 */
public abstract class BoundedDispatcher extends CoroutineDispatcher {
    public static final AtomicIntegerFieldUpdater<BoundedDispatcher> runningWorkers =
            AtomicIntegerFieldUpdater.newUpdater(BoundedDispatcher.class, "workers");

    public final CoroutineDispatcher dispatcher;
    public final Object workerLock = new Object();
    public volatile int workers;

    protected BoundedDispatcher(CoroutineDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    /** The next queued task, or null once the worker has given its slot back. */
    public abstract Runnable nextTaskOrRelease();
}
