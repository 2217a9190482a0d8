/*
 * Drains queued events into the Tracker's persisted counts, at most 5000 per run, then decides how
 * to handle whatever is still queued. It holds the owner's flushScheduled flag while it works and
 * clears it again in finally, so later enqueue calls can schedule another flush.
 */
package cn.jiguang.commons.report;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.ArrayList;

final class QueueFlushTask implements Runnable {
    /**
     * Cap on events drained in one run; the rest wait for a follow-up flush.
     */
    private static final int FLUSH_BATCH_SIZE = 5000;
    /**
     * Remaining count at or above which the follow-up flush runs at once instead of after the
     * scheduled delay.
     */
    private static final int PERSIST_LOG_THRESHOLD = 500;
    final Tracker owner;

    QueueFlushTask(Tracker owner) {
        this.owner = owner;
    }

    @Override // java.lang.Runnable
    public final void run() {
        String decode = NPStringFog.decode("");
        Tracker.getFlushScheduled(owner).compareAndSet(false, true);
        try {
            ArrayList arrayList = new ArrayList();
            int i = 0;
            while (true) {
                QueueEvent poll = (QueueEvent) Tracker.getQueue(owner).poll();
                if (poll == null) {
                    break;
                }
                arrayList.add(poll);
                // Keeps queuedCount in step with the queue; the count can still drift below zero,
                // which is clamped further down.
                Tracker.getQueuedCount(owner).decrementAndGet();
                int i2 = i + 1;
                // The event just added is counted first, so the loop stops with exactly 5000 in
                // the list.
                if (i2 >= FLUSH_BATCH_SIZE) {
                    break;
                }
                i = i2;
            }
            if (!arrayList.isEmpty()) {
                Logger2.debug(decode, new StringBuilder(NPStringFog.decode("")).append(arrayList.size()).toString());
                Tracker.persistEvents(owner, arrayList);
            }
            if (!Tracker.getQueue(owner).isEmpty()) {
                // The flag is cleared before re-triggering because flushNow and scheduleFlush both
                // refuse to act while it is set.
                Tracker.getFlushScheduled(owner).set(false);
                int queued = Tracker.getQueuedCount(owner).get();
                if (queued < 0) {
                    queued = 0;
                    Tracker.getQueuedCount(owner).set(0);
                }
                if (queued >= PERSIST_LOG_THRESHOLD) {
                    Tracker.flushWithCount(owner, queued, 0, 0L);
                    return;
                } else {
                    Tracker.triggerFlush(owner);
                    return;
                }
            }
            // Only a fully drained queue resets the count that throttles the size warnings in
            // enqueue.
            Tracker.getLastReportedCount(owner).set(0);
        } catch (Throwable th) {
            Logger2.warn(decode, new StringBuilder(NPStringFog.decode("")).append(th.getMessage()).toString());
        } finally {
            Tracker.getFlushScheduled(owner).set(false);
        }
    }
}
