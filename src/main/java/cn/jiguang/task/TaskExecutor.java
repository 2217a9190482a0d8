package cn.jiguang.task;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

// Runs jobs on named worker threads: the jobs of one name run one after another on that name's thread.
public final class TaskExecutor {

    private static final Map<String, ExecutorService> executors = new HashMap<String, ExecutorService>();
    private static final Map<String, AtomicInteger> pending = new HashMap<String, AtomicInteger>();
    private static ScheduledExecutorService timer;

    private TaskExecutor() {
    }

    public static void execute(String name, Runnable task) {
        submit(name, task);
    }

    // The flag of this form (whether the job may wait behind others) changes nothing here: jobs of one name run in turn.
    public static void execute(String name, Runnable task, boolean queued) {
        submit(name, task);
    }

    public static Future<?> submit(final String name, final Runnable task) {
        final AtomicInteger count = counter(name);
        count.incrementAndGet();
        try {
            return executor(name).submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        task.run();
                    } finally {
                        count.decrementAndGet();
                    }
                }
            });
        } catch (RuntimeException e) {
            count.decrementAndGet();
            throw e;
        }
    }

    public static void executeDelayed(final String name, final Runnable task, long delayMillis) {
        schedule(name, task, delayMillis);
    }

    public static void schedule(final String name, final Runnable task, long delayMillis) {
        timer().schedule(new Runnable() {
            @Override
            public void run() {
                execute(name, task);
            }
        }, delayMillis, TimeUnit.MILLISECONDS);
    }

    // true while a job of this name waits or runs
    public static boolean isRunning(String name) {
        return counter(name).get() > 0;
    }

    private static synchronized ExecutorService executor(final String name) {
        ExecutorService executor = executors.get(name);
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor(threads(name));
            executors.put(name, executor);
        }
        return executor;
    }

    private static synchronized AtomicInteger counter(String name) {
        AtomicInteger count = pending.get(name);
        if (count == null) {
            count = new AtomicInteger();
            pending.put(name, count);
        }
        return count;
    }

    private static synchronized ScheduledExecutorService timer() {
        if (timer == null) {
            timer = Executors.newSingleThreadScheduledExecutor(threads(null));
        }
        return timer;
    }

    private static ThreadFactory threads(final String name) {
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = name == null ? new Thread(runnable) : new Thread(runnable, name);
                thread.setDaemon(true);
                return thread;
            }
        };
    }
}
