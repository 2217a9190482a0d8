package app.extract;

/** Where a track's samples go (type only). */
public interface Handler {
}
