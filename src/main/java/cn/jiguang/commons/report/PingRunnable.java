/*
 * Starts the tick loop on the worker thread once message 2 has been accepted. It announces the
 * start to the listener, either through the thread manager or as a what-4 message to the main
 * handler. It then runs the first tick at once instead of waiting a full interval. If anything
 * throws, running is set back to false, so the loop ends and a later message 2 can start it again.
 */
package cn.jiguang.commons.report;

import com.solretra.zfdcegdky.np.NPStringFog;

final class PingRunnable implements Runnable {

    final HeartbeatTimer timer;

    public PingRunnable(HeartbeatTimer heartbeatTimer) {
        this.timer = heartbeatTimer;
    }

    @Override // java.lang.Runnable
    public final void run() {
        String tag = NPStringFog.decode("");
        try {
            if (HeartbeatTimer.getListener(this.timer) != null) {
                if (HeartbeatTimer.isUsingThreadManager(this.timer)) {
                    HeartbeatTimer.getThreadManager(this.timer).execute(HeartbeatTimer.getStartListenerRunnable(this.timer));
                } else {
                    HeartbeatTimer.getMainHandler(this.timer).obtainMessage(4, new MessagePayload(NPStringFog.decode(""))).sendToTarget();
                }
            }
            Logger2.debug(tag, NPStringFog.decode(""));
            HeartbeatTimer.tick(this.timer);
        } catch (Throwable th) {
            Logger2.error(tag, NPStringFog.decode(""), th);
            HeartbeatTimer.getRunning(this.timer).set(false);
        }
    }
}
