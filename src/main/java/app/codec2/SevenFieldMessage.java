package app.codec2;

/** Message written by {@link SevenFieldEncoder} (two of its seven fields are always empty). */
public final class SevenFieldMessage {
    public Object one;
    public Object two;
    public Object three;
    public Object four;
    public Object five;
}
