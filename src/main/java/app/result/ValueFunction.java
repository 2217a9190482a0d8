package app.result;

/** Maps a value to another. */
public interface ValueFunction {
    Object apply(Object value);
}
