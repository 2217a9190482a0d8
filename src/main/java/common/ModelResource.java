package common;

import app.media2.CompletableTask;

import com.google.mlkit.common.sdkinternal.TaskQueue;

import errors.DetectionException;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A model that is loaded before its first use and released when its last user lets go ({@code useCount}); its work
 * runs in order on one queue.
 */
public abstract class ModelResource {
    public final AtomicInteger useCount = new AtomicInteger(0);
    public final AtomicBoolean ready = new AtomicBoolean(false);
    public final TaskQueue taskQueue = new TaskQueue();

    public abstract void load() throws DetectionException;

    public abstract void release();

    public abstract List run(app.image3.ImageFrame image) throws DetectionException;

    /** Runs {@code callable} on the queue once the model is loaded, unless {@code token} was cancelled first. */
    public final CompletableTask submit(Executor executor, Callable callable, CompletableTask token) {
        if (useCount.get() <= 0) {
            throw new IllegalStateException();
        }
        CompletableTask task = new CompletableTask();
        taskQueue.submit(executor, () -> {
            if (token.isComplete()) {
                task.cancel();
                return;
            }
            try {
                if (!ready.get()) {
                    load();
                    ready.set(true);
                }
                task.setResult(callable.call());
            } catch (Exception e) {
                task.setException(e);
            }
        });
        return task;
    }
}
