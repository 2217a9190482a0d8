package app.media2;

/** Turns a completed task into a value, or into the task that gives it (continueWithTask). */
public interface Continuation {
    Object apply(Object task) throws Exception;
}
