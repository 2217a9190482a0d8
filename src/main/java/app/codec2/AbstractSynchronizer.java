package app.codec2;

/** The atomic operations of a futures library's waiter queue, as {@link UnsafeQueueSupport} gives them. */
public abstract class AbstractSynchronizer {
    public abstract boolean casHead(SyncQueue syncQueue, QueueLink expected, QueueLink update);

    public abstract boolean casState(SyncQueue syncQueue, Object expected, Object update);

    public abstract boolean casWaiters(SyncQueue syncQueue, WaiterSignal expected, WaiterSignal update);

    public abstract void setNext(QueueLink queueLink, QueueLink next);

    public abstract void setThread(QueueLink queueLink, Thread thread);

    public abstract QueueLink takeHead(SyncQueue syncQueue);

    public abstract WaiterSignal takeWaiters(SyncQueue syncQueue);
}
