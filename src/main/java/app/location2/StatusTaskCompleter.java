package app.location2;

import com.google.android.gms.tasks.TaskCompletionSource;

// A location status callback that completes the task of the call that it was passed with.
public final class StatusTaskCompleter extends LocationStatusStub {
    public final TaskCompletionSource listener;

    public StatusTaskCompleter(TaskCompletionSource listener) {
        this.listener = listener;
    }
}
