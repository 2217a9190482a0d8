package app.codec2;

/** Builds the detector options' log message ({@link FiveFieldMessage}). */
public final class OptionsProtoBuilder {
    public Object options;
}
