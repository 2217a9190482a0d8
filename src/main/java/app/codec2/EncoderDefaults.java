package app.codec2;

/** Shared encoder instances. */
public abstract class EncoderDefaults {
    /** Fallback for types that have no encoder: it throws. */
    public static final UnsupportedTypeEncoder unsupportedTypeEncoder = new UnsupportedTypeEncoder();
}
