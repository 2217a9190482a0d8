package app.codec2;

/** One waiting thread in a {@link SyncQueue}; {@link #END} marks a queue that takes no more. */
public final class QueueLink {
    public static final QueueLink END = new QueueLink();

    public volatile Thread thread;
    public volatile QueueLink next;
}
