/*
 * Runs tasks on lazily built thread pools chosen by priority, plus a scheduled pool for delayed
 * work and a small fallback pool that takes tasks the others refuse. Each pool sits in a volatile
 * field and is built under its own lock with double-checked locking. A pool found shut down is
 * rebuilt, so a submission after shutdown() gets a fresh pool. execute, schedule and shutdown all
 * hold stateLock, so no task is submitted while pools are being shut down. Both submit paths
 * return false or null instead of throwing.
 */
package cn.jiguang.commons.report;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ThreadManager {
    /**
     * Created lazily by the getters below; volatile so the unlocked first check sees a fully built
     * pool.
     */
    private volatile ThreadPoolExecutor commonPool;
    private volatile ThreadPoolExecutor backgroundPool;
    private volatile ThreadPoolExecutor longRunPool;
    private volatile ThreadPoolExecutor heavyPool;
    private volatile ScheduledThreadPoolExecutor scheduledPool;

    /**
     * The fallback pool, reached through getFallbackPool. It uses AbortPolicy rather than the
     * rerouting handler, so a task it refuses ends with an exception.
     */
    private volatile ThreadPoolExecutor singlePool;
    private final Object commonLock = new Object();
    private final Object backgroundLock = new Object();
    private final Object longRunLock = new Object();
    private final Object heavyLock = new Object();
    private final Object scheduledLock = new Object();
    private final Object singleLock = new Object();
    /**
     * Orders submission against shutdown(); the per-pool locks guard only construction.
     */
    private final Object stateLock = new Object();

    private ThreadManager() {}

    public static ThreadManager getInstance() {
        return ThreadManagerProvider.getInstance();
    }

    public ThreadManager(byte marker) {
        this();
    }

    /**
     * Each pool built here gets a bounded queue and a rerouting reject handler. Once its threads
     * reach the maximum and the queue is full, further tasks go to the fallback pool instead of
     * failing.
     */
    private ThreadPoolExecutor createPool(ThreadPoolConfig config) {
        LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<>(config.queueCapacity);
        NamedThreadFactory threadFactory = new NamedThreadFactory(config.threadNamePrefix);
        ExecutionRejectHandler rejectHandler = new ExecutionRejectHandler(this, true);
        ThreadPoolExecutor executor = new ThreadPoolExecutor(config.corePoolSize, config.maxPoolSize, config.keepAliveSeconds, TimeUnit.SECONDS, queue, threadFactory, rejectHandler);
        if (config.allowCoreThreadTimeout) {
            executor.allowCoreThreadTimeOut(true);
        }
        String s = NPStringFog.decode("") + config.threadNamePrefix + NPStringFog.decode("") + config.corePoolSize + NPStringFog.decode("") + config.maxPoolSize + NPStringFog.decode("") + config.queueCapacity;
        Logger2.debug(NPStringFog.decode(""), s);
        return executor;
    }

    /**
     * Clearing the queue before shutdown drops tasks that have not started. Running tasks are left
     * to finish, since shutdown() does not interrupt them.
     */
    private static void shutdownPool(ThreadPoolExecutor executor) {
        if (executor != null) {
            executor.getQueue().clear();
            executor.shutdown();
        }
    }

    public final boolean execute(Runnable runnable) {
        return execute(runnable, TaskPriority.COMMON);
    }

    /**
     * Returns true only when the chosen pool, or its fallback, accepted the task. A null task, the
     * stopped state, a null pool, a rejection or any other error gives false. True means only
     * accepted, not that the task succeeded.
     */
    public final boolean execute(Runnable runnable, TaskPriority priority) {
        String prefix = NPStringFog.decode("");
        String prefix1 = NPStringFog.decode("");
        if (runnable == null) {
            Logger2.warn(NPStringFog.decode(""), NPStringFog.decode(""));
            return false;
        }
        synchronized (stateLock) {
            if (!SettingsManager.getInstance().isStopped()) {
                try {
                    ThreadPoolExecutor executor;
                    // COMMON, and any priority without its own case, goes to the common pool. A
                    // null priority makes the switch throw, which the Throwable catch turns into
                    // false.
                    switch (priority) {
                        case BACKGROUND:
                            executor = getBackgroundPool();
                            break;
                        case LONG_RUN:
                            executor = getLongRunPool();
                            break;
                        case HEAVY:
                            executor = getHeavyPool();
                            break;
                        default:
                            executor = getCommonPool();
                            break;
                    }
                    if (executor == null) {
                        Logger2.warn(NPStringFog.decode(""), NPStringFog.decode("") + priority);
                        return false;
                    }
                    executor.execute(runnable);
                    return true;
                } catch (RejectedExecutionException ex) {
                    Logger2.warn(NPStringFog.decode(""), prefix.concat(runnable.getClass().getSimpleName()));
                    return false;
                } catch (Throwable ex) {
                    Logger2.error(NPStringFog.decode(""), prefix1.concat(runnable.getClass().getSimpleName()), ex);
                    return false;
                }
            }
            return false;
        }
    }

    public final ScheduledFuture<?> schedule(Runnable runnable, long delay) {
        return schedule(runnable, delay, TimeUnit.MILLISECONDS);
    }

    /**
     * Returns the scheduled future, or null when the task is null, the manager is stopped or
     * scheduling throws.
     */
    public final ScheduledFuture<?> schedule(Runnable runnable, long delay, TimeUnit unit) {
        String prefix = NPStringFog.decode("");
        if (runnable == null) {
            Logger2.warn(NPStringFog.decode(""), NPStringFog.decode(""));
            return null;
        }
        synchronized (stateLock) {
            if (!SettingsManager.getInstance().isStopped()) {
                try {
                    // Rebuilt when missing or shut down, using the same double-checked pattern as
                    // the pool getters.
                    if (this.scheduledPool == null || this.scheduledPool.isShutdown()) {
                        synchronized (scheduledLock) {
                            if (this.scheduledPool == null || this.scheduledPool.isShutdown()) {
                                if (this.scheduledPool != null) {
                                    Logger2.warn(NPStringFog.decode(""), NPStringFog.decode(""));
                                    this.scheduledPool = null;
                                }
                                NamedThreadFactory threadFactory = new NamedThreadFactory(NPStringFog.decode(""));
                                // Retrying is off here, so a task this pool refuses throws, and
                                // the catch below returns null instead of rerouting.
                                ExecutionRejectHandler rejectHandler = new ExecutionRejectHandler(this, false);
                                // Two core threads that may time out after 30 seconds idle. This
                                // pool's queue is unbounded, so it refuses tasks after shutdown
                                // rather than when busy.
                                this.scheduledPool = new ScheduledThreadPoolExecutor(2, threadFactory, rejectHandler);
                                this.scheduledPool.setKeepAliveTime(30L, TimeUnit.SECONDS);
                                this.scheduledPool.allowCoreThreadTimeOut(true);
                                // Cancelled futures leave the queue at once. Delayed tasks still
                                // waiting at shutdown are dropped, not run.
                                this.scheduledPool.setRemoveOnCancelPolicy(true);
                                this.scheduledPool.setExecuteExistingDelayedTasksAfterShutdownPolicy(false);
                                Logger2.debug(NPStringFog.decode(""), NPStringFog.decode(""));
                            }
                        }
                    }
                    if (this.scheduledPool == null) {
                        Logger2.warn(NPStringFog.decode(""), NPStringFog.decode(""));
                        return null;
                    }
                    return this.scheduledPool.schedule(runnable, delay, unit);
                } catch (Throwable ex) {
                    Logger2.error(NPStringFog.decode(""), prefix.concat(runnable.getClass().getSimpleName()), ex);
                    return null;
                }
            }
            return null;
        }
    }

    /**
     * One core thread and at most two, over a queue of 64. The core thread times out after 30 idle
     * seconds, so the pool holds no thread when idle.
     */
    private ThreadPoolExecutor getSinglePool() {
        if (singlePool == null || singlePool.isShutdown()) {
            synchronized (singleLock) {
                if (singlePool == null || singlePool.isShutdown()) {
                    if (singlePool != null) {
                        Logger2.warn(NPStringFog.decode(""), NPStringFog.decode(""));
                        singlePool = null;
                    }
                    LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<>(64);
                    NamedThreadFactory threadFactory = new NamedThreadFactory(NPStringFog.decode(""));
                    singlePool = new ThreadPoolExecutor(1, 2, 30L, TimeUnit.SECONDS, queue, threadFactory, new ThreadPoolExecutor.AbortPolicy());
                    singlePool.allowCoreThreadTimeOut(true);
                    Logger2.debug(NPStringFog.decode(""), NPStringFog.decode(""));
                }
            }
        }
        return singlePool;
    }

    // Pool that takes over tasks rejected by the other pools
    public static ThreadPoolExecutor getFallbackPool(ThreadManager manager) {
        return manager.getSinglePool();
    }

    private ThreadPoolExecutor getCommonPool() {
        if (commonPool == null || commonPool.isShutdown()) {
            synchronized (commonLock) {
                if (commonPool == null || commonPool.isShutdown()) {
                    if (commonPool != null) {
                        Logger2.warn(NPStringFog.decode(""), NPStringFog.decode(""));
                        commonPool = null;
                    }
                    commonPool = createPool(new ThreadPoolConfig(1, 2, 10, 30L, NPStringFog.decode(""), true));
                }
            }
        }
        return commonPool;
    }

    private ThreadPoolExecutor getBackgroundPool() {
        if (backgroundPool == null || backgroundPool.isShutdown()) {
            synchronized (backgroundLock) {
                if (backgroundPool == null || backgroundPool.isShutdown()) {
                    if (backgroundPool != null) {
                        Logger2.warn(NPStringFog.decode(""), NPStringFog.decode(""));
                        backgroundPool = null;
                    }
                    backgroundPool = createPool(new ThreadPoolConfig(1, 2, 20, 60L, NPStringFog.decode(""), true));
                }
            }
        }
        return backgroundPool;
    }

    private ThreadPoolExecutor getLongRunPool() {
        if (longRunPool == null || longRunPool.isShutdown()) {
            synchronized (longRunLock) {
                if (longRunPool == null || longRunPool.isShutdown()) {
                    if (longRunPool != null) {
                        Logger2.warn(NPStringFog.decode(""), NPStringFog.decode(""));
                        longRunPool = null;
                    }
                    longRunPool = createPool(new ThreadPoolConfig(1, 2, 10, 120L, NPStringFog.decode(""), true));
                }
            }
        }
        return longRunPool;
    }

    private ThreadPoolExecutor getHeavyPool() {
        if (heavyPool == null || heavyPool.isShutdown()) {
            synchronized (heavyLock) {
                if (heavyPool == null || heavyPool.isShutdown()) {
                    if (heavyPool != null) {
                        Logger2.warn(NPStringFog.decode(""), NPStringFog.decode(""));
                        heavyPool = null;
                    }
                    heavyPool = createPool(new ThreadPoolConfig(2, 3, 80, 45L, NPStringFog.decode(""), true));
                }
            }
        }
        return heavyPool;
    }

    /**
     * Stops each pool under stateLock. Queued plain tasks are discarded, and queued scheduled
     * tasks are cancelled without interrupting. The fields keep the dead pools, which the getters
     * replace on the next submission.
     */
    public final void shutdown() {
        synchronized (stateLock) {
            shutdownPool(commonPool);
            shutdownPool(backgroundPool);
            shutdownPool(longRunPool);
            shutdownPool(heavyPool);
            shutdownPool(singlePool);
            if (scheduledPool != null) {
                // cancel(false) lets a task that is already running finish. With remove-on-cancel
                // set, each cancelled task also leaves the queue.
                for (Runnable runnable : scheduledPool.getQueue()) {
                    if (runnable instanceof Future) {
                        ((Future) runnable).cancel(false);
                    }
                }
                scheduledPool.shutdown();
            }
        }
    }
}
