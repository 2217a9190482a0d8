package app.result;

/** Optional integer code attached to an event ({@link IntegerResult}). */
public abstract class ResultCode {
    public abstract Integer getValue();
}
