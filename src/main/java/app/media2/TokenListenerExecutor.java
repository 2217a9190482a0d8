package app.media2;

import java.util.concurrent.Executor;

/** Executor of the cancellation-token listeners. */
public abstract class TokenListenerExecutor {
    public static final Executor executor = TaskExecutors.MAIN_THREAD;
}
