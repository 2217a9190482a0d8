/*
 * Runs on the timer's worker thread after a stop has been accepted. It tells the listener about
 * the stop, either through the shared thread manager or as a what-4 message to the main handler.
 * It then clears every pending callback and message on the worker handler, so no further heartbeat
 * fires from the queue.
 */
package cn.jiguang.commons.report;

import com.solretra.zfdcegdky.np.NPStringFog;

final class CancelRunnable implements Runnable {

    final HeartbeatTimer timer;

    public CancelRunnable(HeartbeatTimer heartbeatTimer) {
        this.timer = heartbeatTimer;
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            if (HeartbeatTimer.getListener(this.timer) != null) {
                if (HeartbeatTimer.isUsingThreadManager(this.timer)) {
                    HeartbeatTimer.getThreadManager(this.timer).execute(HeartbeatTimer.getStopListenerRunnable(this.timer));
                } else {
                    HeartbeatTimer.getMainHandler(this.timer).obtainMessage(4, new MessagePayload(NPStringFog.decode(""))).sendToTarget();
                }
            }
            // Runs even when no listener is set, so the tick loop ends whether or not anyone is
            // notified.
            HeartbeatTimer.getWorkerHandler(this.timer).removeCallbacksAndMessages(null);
        } catch (Throwable th) {
            Logger2.error(NPStringFog.decode(""), NPStringFog.decode(""), th);
        }
    }
}
