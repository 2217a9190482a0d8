package app.result;

/** Delivery priority of an event. */
public enum ResultKey {
    DEFAULT,
    VERY_LOW
}
