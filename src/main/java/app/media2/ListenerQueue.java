package app.media2;

import java.util.ArrayDeque;

/** Listener queue of a {@link CompletableTask}: records wait here until the task completes, then run once. */
public final class ListenerQueue {
    public Object lock;
    private ArrayDeque<OnCompleteListener> queue;
    private boolean draining;

    public final void enqueue(OnCompleteListener record) {
        synchronized (lock) {
            if (queue == null) {
                queue = new ArrayDeque<>();
            }
            queue.add(record);
        }
    }

    /** Hands {@code task} to every queued record; records enqueued while draining are handed it too. */
    public final void drainQueue(Task task) {
        synchronized (lock) {
            if (queue == null || draining) {
                return;
            }
            draining = true;
        }
        while (true) {
            OnCompleteListener record;
            synchronized (lock) {
                record = queue.poll();
                if (record == null) {
                    draining = false;
                    return;
                }
            }
            record.onComplete(task);
        }
    }
}
