/*
 * Delivers onStop to the timer's listener on the shared thread manager; CancelRunnable uses it
 * when useThreadManager is set. A missing listener is skipped, and an exception from the listener
 * is logged, not rethrown.
 */
package cn.jiguang.commons.report;

import com.solretra.zfdcegdky.np.NPStringFog;

final class StopListenerRunnable implements Runnable {

    final HeartbeatTimer timer;

    public StopListenerRunnable(HeartbeatTimer heartbeatTimer) {
        this.timer = heartbeatTimer;
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            if (HeartbeatTimer.getListener(this.timer) != null) {
                HeartbeatTimer.getListener(this.timer).onStop();
            }
        } catch (Throwable th) {
            Logger2.error(NPStringFog.decode(""), NPStringFog.decode(""), th);
        }
    }
}
