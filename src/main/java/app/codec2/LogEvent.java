package app.codec2;

/**
 * A detector's log event: where the detector runs and the event's content (its options, result or stats), and, set as
 * it is sent, its kind and the client it reports for.
 */
public final class LogEvent {
    public Mode mode;
    public Object options;
    public TrackerEvent type;
    public Info info;

    /** The reporting client; an empty profile id is sent as the hidden default. */
    public static final class Info {
        public String profileId;
    }
}
