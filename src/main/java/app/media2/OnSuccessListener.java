package app.media2;

/** Told the result of a task that succeeded (registered through {@link Task#addOnSuccessListener}). */
public interface OnSuccessListener {
    void onSuccess(Object result);
}
