package app.dispatch2;

/** The camera's result for a captured image; type only. */
public interface Metadata {
}
