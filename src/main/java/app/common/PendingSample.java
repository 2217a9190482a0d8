package app.common;

/** A sample waiting to be read (type only). */
public final class PendingSample {
}
