package app.codec2;

/** A future's state with its queue of waiting threads and its waiters to signal. */
public class SyncQueue {
    public volatile QueueLink head;
    public volatile WaiterSignal waiters;
    public volatile Object state;
}
