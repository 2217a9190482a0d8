package app.media2;

import java.util.concurrent.Executor;

/** Executor of the cancellation-token listeners. */
public abstract class NetSettings {
    public static final Executor executor = TaskExecutors.MAIN_THREAD;
}
