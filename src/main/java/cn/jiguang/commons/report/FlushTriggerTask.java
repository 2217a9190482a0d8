package cn.jiguang.commons.report;

// Tracker's delayed flush: forgets its own future and flushes the queue.
final class FlushTriggerTask implements Runnable {
    final Tracker tracker;

    FlushTriggerTask(Tracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public final void run() {
        synchronized (Tracker.getLock(this.tracker)) {
            Tracker.clearFlushFuture(this.tracker, null);
        }
        Tracker.flushWithCount(this.tracker, Tracker.getQueuedCount(this.tracker).get(), 0, 0L);
    }
}
