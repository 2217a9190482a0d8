package app.picker;

/** Callback for the outcome of a future. */
public interface ResultCallback {
    void onSuccess(Object result);

    void onFailure(Throwable error);
}
