package app.playback;

/** A track of a playback session, by its index. */
public final class TrackEntry {
    public int index;
}
