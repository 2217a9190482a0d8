package app.location2;

import com.google.android.gms.tasks.TaskCompletionSource;

// A settings callback that completes the task of the settings check that it was passed with.
public final class SettingsTaskCompleter extends StatusCallbackStub {
    public final TaskCompletionSource listener;

    public SettingsTaskCompleter(TaskCompletionSource listener) {
        this.listener = listener;
    }
}
