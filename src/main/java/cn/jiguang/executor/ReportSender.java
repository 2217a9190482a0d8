package cn.jiguang.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// Runs short network jobs (DNS look-ups, connection attempts) each on a worker thread of its own, so that a caller
// can wait on one with a timeout.
public final class ReportSender {

    private static final ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable);
        thread.setDaemon(true);
        return thread;
    });

    private ReportSender() {
    }

    public static void submit(Runnable task) {
        executor.execute(task);
    }
}
