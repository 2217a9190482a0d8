package cn.jiguang.commons.report;

import cn.jiguang.log.ErrorLogger;

import com.solretra.zfdcegdky.np.NPStringFog;

final class ReportTask2 implements Runnable {

    private ReportTask2() {
    }

    public ReportTask2(byte marker) {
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
