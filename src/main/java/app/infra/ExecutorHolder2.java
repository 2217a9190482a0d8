package app.infra;

import com.google.mlkit.common.sdkinternal.MLTaskExecutor;

import java.util.concurrent.Executor;

/** Runs log events off the caller's thread, on ML Kit's worker thread. */
public final class ExecutorHolder2 implements Executor {
    public static final ExecutorHolder2 INSTANCE = new ExecutorHolder2();

    @Override
    public final void execute(Runnable runnable) {
        MLTaskExecutor.workerThreadExecutor().execute(runnable);
    }
}
