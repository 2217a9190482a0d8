package app.codec2;

/** Called once as a telemetry client is made; what it set up is in no file, so it does nothing. */
public final class Initializer {
    public static void init() {
    }
}
