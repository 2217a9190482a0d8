package app.codec2;

import android.content.Context;

import app.logging.Request;

/** A telemetry client's transport: hands each event to the priority sender made for its settings. */
public final class MetricsCollector {
    public final EventSender sender;

    public MetricsCollector(Context context, TransportSettings settings) {
        this.sender = new PriorityEventSender(context, settings);
    }

    public final void send(Request request) {
        this.sender.send(request);
    }
}
