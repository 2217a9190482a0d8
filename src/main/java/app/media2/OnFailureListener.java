package app.media2;

/** Told the exception of a task that failed (registered through {@link Task#addOnFailureListener}). */
public interface OnFailureListener {
    void onError(Exception exception);
}
