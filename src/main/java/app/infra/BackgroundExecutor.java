package app.infra;

import java.util.concurrent.Executor;

// The shared executor of the background runner: each task runs on its looper thread.
public final class BackgroundExecutor {
    public static final Executor EXECUTOR = command -> BackgroundTaskRunner.getInstance().handler.post(command);
}
