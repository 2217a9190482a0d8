package app.media2;

/** Told that a task was canceled (registered through {@link Task#addOnCanceledListener}). */
public interface OnCanceledListener {
    void onCanceled();
}
