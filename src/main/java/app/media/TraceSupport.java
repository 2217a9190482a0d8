package app.media;

/** Sets up tracing once; tracing stays off unless {@link TraceSettings#mode} is set. */
public final class TraceSupport {
    public static boolean initialized;

    public static synchronized void ensureInitialized() {
        initialized = true;
    }
}
