package cn.jiguang.report;

import android.content.Context;

// Reports the wake records now: one run of the periodic wake report (ReportManager).
public final class AwakeReporter {

    private static final AwakeReporter instance = new AwakeReporter();

    public static AwakeReporter getInstance() {
        return instance;
    }

    public void report(Context context) {
        String name = ReportManager.getInstance().prepare(context);
        ReportManager.getInstance().recordRun(context, name);
        ReportManager.getInstance().recordRunTime(context, name);
    }
}
