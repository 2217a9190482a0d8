package app.codec2;

/** Message with one field, written by {@link SingleFieldEncoder}. */
public final class SingleFieldMessage {
    public Object one;
}
