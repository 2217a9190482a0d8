package app.media2;

/** Cancellation token: its {@link #task} completes when cancellation is requested. */
public final class CancellationToken {
    public final CompletableTask task = new CompletableTask();
}
