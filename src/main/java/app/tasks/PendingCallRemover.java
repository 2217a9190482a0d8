package app.tasks;

import app.media2.OnCompleteListener;
import app.media2.Task;
import app.signin.PendingCalls;

// A completion listener of a pending call's task (kind 26): once the task completes, its source leaves the
// registration.
public final class PendingCallRemover implements OnCompleteListener {
    public final PendingCalls registration;
    public final Object source;
    public final int kind;

    public PendingCallRemover(PendingCalls registration, Object source, int kind, boolean marker) {
        this.registration = registration;
        this.source = source;
        this.kind = kind;
    }

    @Override
    public void onComplete(Task task) {
        registration.map.remove(source);
    }
}
