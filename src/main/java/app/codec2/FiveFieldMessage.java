package app.codec2;

/** Message with five fields, written by {@link FiveFieldEncoder}. */
public final class FiveFieldMessage {
    public Object one;
    public Object two;
    public Object three;
    public Object four;
    public Object five;
}
