package app.media2;

/** Thrown when a task that has already completed is completed again. */
public final class TaskStateException extends IllegalStateException {
    public TaskStateException(String message, Exception cause) {
        super(message, cause);
    }
}
