package app.location2;

import com.google.android.gms.tasks.TaskCompletionSource;

// A settings callback that completes the task of the settings check that it was passed with.
public final class Continuation2 extends StatusCallbackStub {
    public final TaskCompletionSource listener;

    public Continuation2(TaskCompletionSource listener) {
        this.listener = listener;
    }
}
