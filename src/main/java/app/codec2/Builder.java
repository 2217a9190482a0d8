package app.codec2;

/** A detector's log event: where the detector runs and the event's content (its options, result or stats). */
public final class Builder {
    public Mode mode;
    public Object options;
}
