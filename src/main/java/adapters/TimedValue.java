package adapters;

/** A value with its time in microseconds (-9223372036854775807 when it has none). */
public final class TimedValue {
    public final long time;

    public TimedValue(long time) {
        this.time = time;
    }
}
