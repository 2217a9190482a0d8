package cn.jiguang.periodic;

import android.content.Context;
import android.os.Bundle;

// The base of the SDK's periodic report tasks (report.ReportManager, tags.TagReportTask): each step has a plain
// default that a task overrides; a run is recorded under the task's name, and its time kept.
public abstract class PeriodicTask {

    public void logBundle(String name, Bundle bundle) {
    }

    public String prepare(Context context) {
        return resolveKey(context);
    }

    public String resolveKey(Context context) {
        return "";
    }

    public boolean isAllowed() {
        return true;
    }

    public boolean needsUpdate(Context context, String name) {
        return true;
    }

    public boolean needsRetry(Context context, String name) {
        return PreferenceStore.isExpired(context, name);
    }

    public void recordRun(Context context, String name) {
    }

    public void recordRunTime(Context context, String name) {
        PreferenceStore.recordTime(context, name);
    }
}
