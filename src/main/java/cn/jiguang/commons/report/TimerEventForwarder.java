/*
 * Listener that HeartbeatManager attaches to each timer it creates, linking that timer's events
 * back to the manager. Start and stop events go to notifyStarted and notifyStopped together with
 * the timer that raised them, so the manager can ignore events from a replaced timer. Errors are
 * only logged. A tick, unless SettingsManager reports stopped, calls Logger2.resetDedupe and then
 * requests a report through startReporting.
 */
package cn.jiguang.commons.report;

import com.solretra.zfdcegdky.np.NPStringFog;

final class TimerEventForwarder implements HeartbeatListener {

    final HeartbeatManager manager;

    final HeartbeatTimer timer;

    @Override // cn.jiguang.commons.report.HeartbeatListener
    public final void onError(String str) {
        Logger2.error(NPStringFog.decode(""), NPStringFog.decode("") + str);
    }

    public TimerEventForwarder(HeartbeatManager heartbeatManager, HeartbeatTimer heartbeatTimer) {
        this.manager = heartbeatManager;
        this.timer = heartbeatTimer;
    }

    @Override // cn.jiguang.commons.report.HeartbeatListener
    public final void onStart() {
        HeartbeatManager.notifyStarted(this.manager, this.timer);
    }

    @Override // cn.jiguang.commons.report.HeartbeatListener
    public final void onTick() {
        if (SettingsManager.getInstance().isStopped()) {
            return;
        }
        Logger2.resetDedupe();
        HeartbeatManager.startReporting(this.manager);
    }

    @Override // cn.jiguang.commons.report.HeartbeatListener
    public final void onStop() {
        HeartbeatManager.notifyStopped(this.manager, this.timer);
    }
}
