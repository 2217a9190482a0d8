package app.media2;

import app.codec2.TaskRunner;
import app.worker.TaskRunnable;

import java.util.concurrent.Executor;

/**
 * Record in a task's listener queue for a continuation: mode 0 completes {@link #completion} with the value the
 * continuation returns; mode 1 with the outcome of the task it returns.
 */
public final class ContinuationRecord implements OnCompleteListener, OnSuccessListener, OnFailureListener, OnCanceledListener {
    public final Executor executor;
    public final Continuation adapter;
    public final CompletableTask completion;
    public final int mode;

    public ContinuationRecord(Executor executor, Continuation adapter, CompletableTask completion, int mode) {
        this.executor = executor;
        this.adapter = adapter;
        this.completion = completion;
        this.mode = mode;
    }

    @Override
    public final void onComplete(final Task task) {
        if (mode == 0) {
            executor.execute(new TaskRunner(1, task, this));
            return;
        }
        executor.execute(new TaskRunnable(2, task, this));
    }

    public final void fail(Exception exception) {
        completion.setException(exception);
    }

    @Override
    public final void onSuccess(Object result) {
        completion.setResult(result);
    }

    @Override
    public final void onError(Exception exception) {
        fail(exception);
    }

    @Override
    public final void onCanceled() {
        completion.cancel();
    }
}
