package app.logging;

import app.codec2.LogEvent;
import app.codec2.Payload;

import org.json.JSONArray;

import java.nio.charset.StandardCharsets;

/** A log event on its way: its {@code details} (the event builder), the app payload the sender adds, its priority. */
public final class Request {
    public final Object details;
    public final int priority;
    public Payload payload;

    public Request(Object details, int priority) {
        this.details = details;
        this.priority = priority;
    }

    // The event's values in order as a JSON array, in either mode.
    public final byte[] getBytes(int mode) {
        JSONArray values = new JSONArray();
        values.put(String.valueOf(((LogEvent) this.details).type));
        Payload payload = this.payload;
        if (payload != null) {
            values.put(payload.appId).put(payload.version).put(new JSONArray(payload.languages)).put(payload.enabled)
                    .put(payload.profileId).put(payload.eventName).put(payload.name).put(payload.level)
                    .put(payload.options);
        }
        return values.toString().getBytes(StandardCharsets.UTF_8);
    }
}
