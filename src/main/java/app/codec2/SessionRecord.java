package app.codec2;

/** Message with five fields, written by {@link ExtendedEventEncoder}. */
public final class SessionRecord {
    public Object first;
    public Object second;
    public Object third;
    public Object fourth;
    public Object fifth;
}
