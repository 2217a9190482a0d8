package app.codec2;

/** Base of the map-backed multimaps ({@link ListBackedMultimap}). */
public abstract class BaseMultimap {
    public BaseMultimap(int unused) {
    }
}
