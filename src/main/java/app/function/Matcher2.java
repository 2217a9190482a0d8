package app.function;

/** Maps a value to another. */
public interface Matcher2 {
    Object apply(Object value);
}
