package base;

import android.content.Context;

import com.google.android.gms.common.internal.TelemetryLogging;

import java.util.concurrent.atomic.AtomicLong;

/** Sends a detector's call records to Play services' telemetry; {@code lastLogTime} is when it last did (-1: never). */
public final class TelemetryReporter {
    public final Object client;
    public final Object lastLogTime = new AtomicLong(-1L);
    public final int kind;

    public TelemetryReporter(Context context, int kind) {
        this.client = TelemetryLogging.getClient(context);
        this.kind = kind;
    }
}
