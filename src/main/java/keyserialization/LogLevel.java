package keyserialization;

/** A log level (android.util.Log priority). */
public final class LogLevel {
    public final int level;

    public LogLevel(int level) {
        this.level = level;
    }
}
