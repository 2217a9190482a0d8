package app.codec2;

/** Base of the map-backed multimaps ({@link ListBackedMultimap}). */
public abstract class BaseMultimap {
    /** The entries' view, made on first use. */
    public transient app.collect.EntrySetView entrySetView;

    public BaseMultimap(int unused) {
    }
}
