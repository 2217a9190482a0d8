package app.media2;

/** Thrown by getResult() of a task that failed; the cause is the task's exception. */
public final class RuntimeExecutionException extends RuntimeException {
    public RuntimeExecutionException(Exception cause) {
        super(cause);
    }
}
