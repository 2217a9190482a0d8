package app.media;

/** The trace used while tracing is off: it records nothing. */
public final class DefaultTrace extends Trace {
    public static final DefaultTrace INSTANCE = new DefaultTrace();

    public DefaultTrace() {
        super(null);
    }

    @Override
    public final void start() {
    }

    @Override
    public final void close() {
    }
}
