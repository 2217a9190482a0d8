package app.codec2;

/** Where a detector runs, as logged: in the app's own module (legacy) or in Play services' one. */
public enum Mode {
    LEGACY,
    STANDARD
}
