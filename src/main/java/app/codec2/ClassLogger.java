package app.codec2;

/** Logger named after a class. */
public final class ClassLogger {
    public final String name;

    public ClassLogger(Class owner) {
        this.name = owner.getName();
    }
}
