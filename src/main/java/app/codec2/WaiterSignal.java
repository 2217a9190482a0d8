package app.codec2;

/** A waiter to signal when a {@link SyncQueue} completes; {@link #NONE} marks a queue that takes no more. */
public final class WaiterSignal {
    public static final WaiterSignal NONE = new WaiterSignal();
}
