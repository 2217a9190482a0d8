package app.media;

import app.media2.CompletableTask;

/** Tasks that are already complete. */
public final class TaskResults {
    public static CompletableTask forResult(Object result) {
        CompletableTask task = new CompletableTask();
        task.setResult(result);
        return task;
    }

    public static CompletableTask forException(Exception exception) {
        CompletableTask task = new CompletableTask();
        task.setException(exception);
        return task;
    }
}
