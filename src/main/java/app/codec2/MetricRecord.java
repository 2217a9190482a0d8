package app.codec2;

/** Message with five fields, written by {@link EventEncoder}. */
public final class MetricRecord {
    public Object first;
    public Object second;
    public Object third;
    public Object fourth;
    public Object fifth;
}
