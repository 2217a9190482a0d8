package app.media2;

/** Cancels the work handed its {@code token}: the token completes when {@link #cancel} is called. */
public final class CancellationTokenSource {
    public final CompletableTask token = new CompletableTask();

    public final void cancel() {
        token.trySetResult(null);
    }
}
