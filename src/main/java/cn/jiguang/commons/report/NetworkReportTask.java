/*
 * Runnable that logs a tracker event and asks the NetworkReporter singleton to report network
 * state. Any Throwable is caught, logged with a separate tracker code and passed to ErrorLogger,
 * so nothing escapes the executing thread.
 */
package cn.jiguang.commons.report;

import cn.jiguang.log.ErrorLogger;

import com.solretra.zfdcegdky.np.NPStringFog;

final class NetworkReportTask implements Runnable {

    private NetworkReportTask() {
    }

    /**
     * The byte argument is ignored; it only exposes the private constructor.
     */
    public NetworkReportTask(byte marker) {
        this();
    }

    @Override
    public final void run() {
        try {
            Tracker.getInstance().logOutput(1047);
            NetworkReporter.getInstance().reportNetworkState();
        } catch (Throwable th) {
            Tracker.getInstance().logOutput(1039);
            ErrorLogger.logFailure(th, new StringBuilder(NPStringFog.decode("")), NPStringFog.decode(""));
        }
    }
}
