package app.text;

/** A span of text said by a named voice. */
public final class VoiceSpan {
    public static final String KEY_NAME = "0";

    public final String name;

    public VoiceSpan(String name) {
        this.name = name;
    }
}
