package app.media;

import java.util.HashMap;

/** A named section of the platform's trace, opened by {@link #start} and ended by {@link #close}. */
public class Trace {
    public static final HashMap BY_NAME = new HashMap();
    public final String name;

    public Trace(String name) {
        this.name = name;
    }

    public void start() {
        android.os.Trace.beginSection(name);
    }

    public void close() {
        android.os.Trace.endSection();
    }
}
