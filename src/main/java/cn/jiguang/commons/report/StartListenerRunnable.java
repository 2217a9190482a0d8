/*
 * Delivers onStart to the timer's listener on the shared thread manager; PingRunnable uses it when
 * useThreadManager is set. A missing listener is skipped, and an exception from the listener is
 * logged, not rethrown.
 */
package cn.jiguang.commons.report;

import com.solretra.zfdcegdky.np.NPStringFog;

final class StartListenerRunnable implements Runnable {

    final HeartbeatTimer timer;

    public StartListenerRunnable(HeartbeatTimer heartbeatTimer) {
        this.timer = heartbeatTimer;
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            if (HeartbeatTimer.getListener(this.timer) != null) {
                HeartbeatTimer.getListener(this.timer).onStart();
            }
        } catch (Throwable th) {
            Logger2.error(NPStringFog.decode(""), NPStringFog.decode(""), th);
        }
    }
}
