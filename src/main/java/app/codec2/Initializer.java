package app.codec2;

/** Called once as a telemetry client is made; it does nothing. */
public final class Initializer {
    public static void init() {
    }
}
