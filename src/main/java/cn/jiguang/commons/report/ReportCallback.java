/*
 * Handles the result of the remote-control request that HeartbeatManager.startReporting makes on
 * each tick. Unless SettingsManager reports stopped, the first result to win the handled flag
 * starts ReportController; any later result on the same flag is only logged. A failure inside
 * start is logged instead of thrown.
 */
package cn.jiguang.commons.report;

import cn.jiguang.log.ErrorLogger;
import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.concurrent.atomic.AtomicBoolean;

final class ReportCallback implements ResultCallback {

    final HeartbeatManager manager;

    final AtomicBoolean handled;

    public ReportCallback(HeartbeatManager heartbeatManager, AtomicBoolean atomicBoolean) {
        this.manager = heartbeatManager;
        this.handled = atomicBoolean;
    }

    @Override // cn.jiguang.commons.report.ResultCallback
    public final void onResult(Object obj) {
        RemoteControlSnapshot remoteControlSnapshot = (RemoteControlSnapshot) obj;
        if (SettingsManager.getInstance().isStopped()) {
            return;
        }
        // The flag is created for one request and shared only with this callback, so at most one
        // result per request reaches ReportController.start.
        boolean compareAndSet = this.handled.compareAndSet(false, true);
        String tag = NPStringFog.decode("");
        if (compareAndSet) {
            Logger2.debug(tag, NPStringFog.decode(""));
            try {
                ReportController.getInstance().start();
                return;
            } catch (Throwable th) {
                ErrorLogger.w(th, new StringBuilder(NPStringFog.decode("")), tag, th);
                return;
            }
        }
        Logger2.debug(tag, NPStringFog.decode(""));
    }
}
