package concurrency;

import java.util.concurrent.atomic.AtomicReference;

/**
 * A runner that lets one thread at a time run its task (app.worker.TaskRunnable's kind 5): {@link #owner} holds the
 * running thread while the task runs.
 */
public class OnceRunner {
    public final AtomicReference<Thread> owner = new AtomicReference<>();

    // Called once the task has run and the owner is cleared; nothing here holds anything past the owner.
    public void release() {
    }
}
