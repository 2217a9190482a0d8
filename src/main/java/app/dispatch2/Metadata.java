package app.dispatch2;

/** The camera's result for a captured image; type only: no member of it is called in the tree. */
public interface Metadata {
}
