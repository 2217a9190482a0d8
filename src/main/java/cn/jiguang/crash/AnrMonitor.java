/*
 * Keeps at most one watchdog thread that detects an unresponsive app, and turns each detection
 * into an exception report. start2 and stop share the static watchdog field under one lock. start2
 * replaces a missing or dead watchdog with a new one that checks every 10000 ms. Its callback
 * calls report, which wraps the report in an AnrThrowable and passes it to CrashHandler.
 */
package cn.jiguang.crash;

import android.content.Context;

import cn.jiguang.uuid.AnrReport;
import cn.jiguang.uuid.ErrorInfo;
import cn.jiguang.log2.Logger2;

import com.solretra.zfdcegdky.np.NPStringFog;

public class AnrMonitor {
    private static final Object lock = new Object();
    private static AnrWatchdog watchdog;

    /**
     * Interrupting ends the watchdog's loop at its next sleep or loop check. Clearing the field
     * lets a later start2 create a fresh thread.
     */
    public static void stop() {
        synchronized(lock) {
            if (watchdog != null) {
                watchdog.interrupt();
                watchdog = null;
                Logger2.debug(NPStringFog.decode(""),
                        NPStringFog.decode(""));
            }

        }
    }

    public static void start2(final Context context) {
        synchronized(lock) {
            // A live watchdog is kept, so repeated calls never start duplicate threads.
            if (watchdog != null && watchdog.isAlive()) {
                Logger2.debug(NPStringFog.decode(""),
                        NPStringFog.decode(""));
            } else {
                watchdog = null;
                watchdog = new AnrWatchdog(10000L, false, new AnrWatchdog.ReportCallback() {
                    @Override
                    public void onReport(AnrReport report) {
                        AnrMonitor.report(report);
                    }
                }, context);
                watchdog.start();
            }

        }
    }

    public static void report(AnrReport report) {
        sendReport(report);
    }

    private static void sendReport(AnrReport report) {
        ErrorInfo errInfo = new ErrorInfo();
        errInfo.setType(NPStringFog.decode(""));
        AnrThrowable t = new AnrThrowable(errInfo, report, report.getThread(), true);
        CrashHandler.getInstance().reportException(t);
    }
}
