package app.result;

/** An event to send: code, value, priority key and optional meta code ({@link KeyedResult}). */
public abstract class ResultBase {
    public abstract Integer getCode();

    public abstract Object getValue();

    public abstract ResultKey getKey();

    public abstract ResultCode getMeta();
}
