/*
 * Delivers a single tick to the listener on the shared thread manager; tick uses this route when
 * useThreadManager is set. tick stores the tick time with setTimestamp before each execute. onTick
 * is called without a null check. Any exception it throws, including one from a missing listener,
 * is added to errorCount and passed back through onError when a listener exists.
 */
package cn.jiguang.commons.report;

import com.solretra.zfdcegdky.np.NPStringFog;

final class TickRunnable implements Runnable {

    private long timestamp;

    final HeartbeatTimer thizz;

    private TickRunnable(HeartbeatTimer heartbeatTimer) {
        this.thizz = heartbeatTimer;
        this.timestamp = 0L;
    }

    /**
     * The byte argument is ignored; it only gives a public constructor that is distinct from the
     * private one.
     */
    public TickRunnable(HeartbeatTimer heartbeatTimer, byte b) {
        this(heartbeatTimer);
    }

    public final void setTimestamp(long j) {
        this.timestamp = j;
    }

    @Override // java.lang.Runnable
    public final void run() {
        String tag = NPStringFog.decode("");
        try {
            Logger2.debug(tag, NPStringFog.decode(""));
            HeartbeatTimer.getListener(this.thizz).onTick();
            Logger2.debug(tag, NPStringFog.decode(""));
        } catch (Throwable th) {
            Logger2.error(tag, NPStringFog.decode(""), th);
            HeartbeatTimer.getErrorCount(this.thizz).incrementAndGet();
            if (HeartbeatTimer.getListener(this.thizz) != null) {
                HeartbeatTimer.getListener(this.thizz).onError(NPStringFog.decode("") + th.getMessage());
            }
        }
    }
}
