package app.worker;

import concurrency.OnceRunner;
import java.util.concurrent.atomic.AtomicReference;

/**
 * TaskRunnable's kind 5 (runs a runnable as the one owner of a once-runner), moved unchanged into a file of its own:
 * its once-runner (concurrency.OnceRunner) is declared nowhere and its release leaves no trace of what it does
 * (README).
 */
final class OnceRun {
    static void run(Object first, Object second) {
        OnceRunner runner = (OnceRunner) second;
        AtomicReference<Thread> owner = runner.owner;
        if (owner.getAndSet(Thread.currentThread()) != null) {
            throw new IllegalStateException();
        }
        Runnable runnable = (Runnable) first;
        try {
            runnable.run();
        } catch (Throwable throwable) {
            try {
                owner.set(null);
                runner.release();
            } catch (Throwable throwable2) {
                throwable.addSuppressed(throwable2);
            }
            throw throwable;
        }
        owner.set(null);
        runner.release();
    }
}
