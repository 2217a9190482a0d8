package app.media2;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/** Executors that task listeners run on. */
public final class TaskExecutors {
    /** Posts to the main thread. */
    public static final Executor MAIN_THREAD = new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    };

    /** Runs on the calling thread. */
    public static final Executor direct = Runnable::run;

    private TaskExecutors() {
    }
}
