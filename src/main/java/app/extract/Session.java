package app.extract;

/** The reading state kept for a track whose format needs it (type only). */
public final class Session {
}
