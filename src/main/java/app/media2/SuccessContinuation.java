package app.media2;

/** Turns the result of a successful task into the next task. */
public interface SuccessContinuation {
    Task then(Object result) throws Exception;
}
