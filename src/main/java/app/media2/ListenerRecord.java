package app.media2;

import app.codec2.TaskRunner;
import app.picker.MultiTaskRunnable;
import app.worker.TaskRunnable;

import java.util.concurrent.Executor;

/**
 * Record in a task's listener queue: runs one listener on its executor when the task completes, or (success
 * continuation) runs the continuation on the result and completes {@link #child} with the task it returns.
 */
public final class ListenerRecord implements OnCompleteListener, OnSuccessListener, OnFailureListener, OnCanceledListener {
    private static final int COMPLETE = 0;
    private static final int CANCELED = 1;
    private static final int SUCCESS = 2;
    private static final int FAILURE = 3;
    private static final int CONTINUATION = 4;

    public final Object lock = new Object();
    public final Executor executor;
    public Object listener;
    public final CompletableTask child;
    private final int kind;

    public ListenerRecord(Executor executor, OnCompleteListener listener) {
        this(executor, listener, null, COMPLETE);
    }

    public ListenerRecord(Executor executor, OnCanceledListener listener) {
        this(executor, listener, null, CANCELED);
    }

    public ListenerRecord(Executor executor, OnSuccessListener listener) {
        this(executor, listener, null, SUCCESS);
    }

    public ListenerRecord(Executor executor, OnFailureListener listener) {
        this(executor, listener, null, FAILURE);
    }

    public ListenerRecord(Executor executor, SuccessContinuation continuation, CompletableTask child) {
        this(executor, continuation, child, CONTINUATION);
    }

    private ListenerRecord(Executor executor, Object listener, CompletableTask child, int kind) {
        this.executor = executor;
        this.listener = listener;
        this.child = child;
        this.kind = kind;
    }

    @Override
    public final void onComplete(final Task task) {
        switch (kind) {
            case COMPLETE:
                executor.execute(new MultiTaskRunnable(2, task, this));
                return;
            case CANCELED:
                if (task.isCanceled()) {
                    executor.execute(() -> {
                        synchronized (lock) {
                            if (listener != null) {
                                ((OnCanceledListener) listener).onCanceled();
                            }
                        }
                    });
                }
                return;
            case SUCCESS:
                if (task.isSuccessful()) {
                    executor.execute(new TaskRunnable(3, task, this));
                }
                return;
            case FAILURE:
                if (!task.isSuccessful() && !task.isCanceled()) {
                    executor.execute(new TaskRunner(2, task, this));
                }
                return;
            default:
                executor.execute(new MultiTaskRunnable(3, task, this));
        }
    }

    /** The next task succeeded. */
    @Override
    public final void onSuccess(Object result) {
        child.setResult(result);
    }

    /** The next task failed. */
    @Override
    public final void onError(Exception exception) {
        child.setException(exception);
    }

    /** The next task was canceled. */
    @Override
    public final void onCanceled() {
        child.cancel();
    }
}
