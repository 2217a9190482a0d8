package app.codec2;

/** Message with three fields, written by {@link ThreeFieldEncoder}. */
public final class ThreeFieldMessage {
    public Object one;
    public Object two;
    public Object three;
}
