package listeners;

import base.TelemetryReporter;

import com.google.android.gms.tasks.OnSuccessListener;

import java.util.concurrent.atomic.AtomicLong;

/** Once telemetry was sent (kind 6), records when, for the reporter's 30-minute rule. */
public final class LogTimeCallback implements OnSuccessListener {
    public final TelemetryReporter reporter;
    public final long time;
    public final int kind;

    public LogTimeCallback(TelemetryReporter reporter, long time, int kind) {
        this.reporter = reporter;
        this.time = time;
        this.kind = kind;
    }

    @Override
    public final void onSuccess(Object unused) {
        ((AtomicLong) reporter.lastLogTime).set(time);
    }
}
