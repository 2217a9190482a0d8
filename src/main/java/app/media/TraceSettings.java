package app.media;

/** Whether detections are traced (0: not); set up by {@link TraceSupport}. */
public final class TraceSettings {
    public static int mode;
}
