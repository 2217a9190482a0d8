package app.codec2;

/** Message with five fields, written by {@link FiveFieldEncoder}. */
public final class FiveFieldMessage {
    public Object one;
    public Object two;
    public Object three;
    public Object four;
    public Object five;

    /** The detector options' log message: the options as {@code builder} describes them. */
    public FiveFieldMessage(OptionsProtoBuilder builder) {
        this.one = builder.options;
    }
}
