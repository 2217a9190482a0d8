package app.logging;

/** A log event on its way: its {@code details} (the event builder). */
public final class Request {
    public final Object details;
    public final int kind;

    public Request(Object details, int kind) {
        this.details = details;
        this.kind = kind;
    }
}
