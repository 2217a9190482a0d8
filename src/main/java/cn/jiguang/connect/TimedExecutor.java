/*
 * Runs callables on a fixed-size thread pool, spacing their start times at least intervalMillis
 * apart, and keeps the first non-null result that any of them reports. submit either hands a
 * callable straight to the pool or posts it as a delayed what=233 message. That message goes to a
 * handler on its own looper thread, which submits the callable when it is due. A task publishes a
 * value through setResult, which wakes waitForResult callers, fires the callback and shuts
 * everything down. When the pool goes idle with nothing queued or scheduled, the latch is
 * released, so waiters return without a result.
 */
package cn.jiguang.connect;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import cn.jiguang.log.ErrorLogger;
import cn.jiguang.log2.Logger2;
import cn.jiguang.commons.report.NamedThreadFactory;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class TimedExecutor {
    /**
     * True until a submit succeeds, and true again once the pool drains; while it is true,
     * waitForResult returns null at once instead of blocking.
     */
    private final AtomicBoolean notStarted = new AtomicBoolean(true);
    private volatile long lastRunTime = 0;
    private final int intervalMillis;
    private final ThreadPoolExecutor executor;
    private final Handler handler;
    private final ResultListener<Object> callback;
    private Object result;
    /**
     * Released by setResult or by the pool going idle; waitForResult swaps in a new latch after a
     * release, so later waits block again.
     */
    private CountDownLatch latch = new CountDownLatch(1);

    public TimedExecutor(int poolSize, int intervalMillis, ResultListener<Object> callback, String threadName) {
        this.intervalMillis = intervalMillis;
        this.callback = callback;
        this.executor = new ThreadPoolExecutor(poolSize, poolSize, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue(), new NamedThreadFactory(threadName)) {
            @Override // java.util.concurrent.ThreadPoolExecutor
            public void afterExecute(Runnable runnable, Throwable t) {
                try {
                    // getActiveCount still counts the worker finishing this task, so a value above
                    // one means another task is running; any running, queued or scheduled work
                    // keeps waiters blocked.
                    if (getActiveCount() > 1 || !getQueue().isEmpty() || TimedExecutor.getHandler(TimedExecutor.this).hasMessages(233)) {
                        return;
                    }
                } catch (Throwable ignored) {
                }
                try {
                    // The last task finished with no other work pending, so the executor is marked
                    // idle and waiters are released; they get whatever result is held, null if
                    // none.
                    TimedExecutor.getNotStarted(TimedExecutor.this).set(true);
                    TimedExecutor.getLatch(TimedExecutor.this).countDown();
                } catch (Throwable ignored) {
                }
            }
        };
        this.handler = new TaskHandler(this.executor);
    }

    public static class TaskHandler extends Handler {
        private final ExecutorService executor;

        public TaskHandler(ExecutorService executorService) {
            // Each TaskHandler gets a fresh looper thread from getLooper, so each TimedExecutor
            // owns one such thread, which shutdown ends.
            super(TimedExecutor.getLooper());
            this.executor = executorService;
        }

        @Override // android.os.Handler
        public void handleMessage(Message message) {
            String str = NPStringFog.decode("");
            try {
                // A delayed message that fires after shutdown is dropped here, because the pool
                // would reject a new task.
                if (this.executor.isShutdown()) {
                    Logger2.info(str, NPStringFog.decode(""));
                } else {
                    this.executor.submit((Callable) message.obj);
                }
            } catch (Throwable e) {
                ErrorLogger.warn(NPStringFog.decode(""), str, e);
            }
        }
    }

    private static Looper startLooperThread() {
        HandlerThread handlerThread = new HandlerThread(NPStringFog.decode("")) {
            @Override // android.os.HandlerThread, java.lang.Thread, java.lang.Runnable
            public void run() {
                try {
                    super.run();
                } catch (Throwable ignored) {
                }
            }
        };
        handlerThread.start();
        Looper looper = handlerThread.getLooper();
        // getLooper blocks until the thread has prepared its looper and returns null only if the
        // thread is no longer alive; in that case the main looper is used instead.
        return looper == null ? Looper.getMainLooper() : looper;
    }

    // Returns -1 when the task may run at once, else the uptime at which it should run.
    private synchronized long computeNextTime(long delay) {
        // Example with delay 500: lastRunTime 1000 and now 1200 give 1500, which is not yet past,
        // so the task is scheduled for 1500 and the slot moves there. A call at 1300 then gets
        // 2000. If the next call comes at 3000, 2500 is already past, so the task runs at once and
        // the slot resets to 3000.
        long nextTime;
        nextTime = this.lastRunTime + delay;
        long now = SystemClock.uptimeMillis();
        if (nextTime < now) {
            this.lastRunTime = now;
            nextTime = -1;
        } else {
            this.lastRunTime = nextTime;
        }
        return nextTime;
    }

    public static Looper getLooper() {
        return startLooperThread();
    }

    public static Handler getHandler(TimedExecutor timedExecutor) {
        return timedExecutor.handler;
    }

    public static AtomicBoolean getNotStarted(TimedExecutor timedExecutor) {
        return timedExecutor.notStarted;
    }

    public static CountDownLatch getLatch(TimedExecutor timedExecutor) {
        return timedExecutor.latch;
    }

    /**
     * Synchronized, so concurrent waiters block one after another; setResult is not synchronized
     * and can release the latch while a waiter holds the lock.
     */
    public synchronized Object waitForResult(long timeout) {
        if (hasResult()) {
            return this.result;
        }
        if (this.notStarted.get()) {
            return null;
        }
        try {
            // A timeout of -1 waits without limit; an interrupt ends the wait early, and the
            // current result, possibly null, is returned.
            if (timeout != -1) {
                this.latch.await(timeout, TimeUnit.MILLISECONDS);
            } else {
                this.latch.await();
            }
        } catch (InterruptedException ignored) {
        }
        // The latch is reset only after a release, so a timed-out wait leaves the same latch for
        // the next caller.
        if (this.latch.getCount() == 0) {
            this.latch = new CountDownLatch(1);
        }
        return this.result;
    }

    public void setResult(Object obj) {
        // Only the first non-null value is kept; later values, including those from tasks still
        // running, are ignored.
        if (hasResult() || obj == null) {
            return;
        }
        this.result = obj;
        this.latch.countDown();
        ResultListener<Object> listener = this.callback;
        if (listener != null) {
            listener.onResult(obj);
        }
        // shutdownNow interrupts the running tasks and drops the queue, and the looper is quit, so
        // no later submission runs.
        shutdown(true);
        Logger2.debug(NPStringFog.decode(""), NPStringFog.decode(""));
    }

    public void clearQueue() {
        try {
            ThreadPoolExecutor threadPoolExecutor = this.executor;
            if (threadPoolExecutor != null) {
                threadPoolExecutor.getQueue().clear();
                this.handler.removeMessages(233);
            }
        } catch (Throwable e) {
            Log.w(NPStringFog.decode(""), NPStringFog.decode("") + e);
        }
    }

    public void submit(Callable<?> callable) {
        try {
            long computeNextTime = computeNextTime(this.intervalMillis);
            // A value of -1 means the slot is free, so the pool gets the task directly; otherwise
            // the handler holds it until that uptime, the same clock sendMessageAtTime uses.
            if (computeNextTime < 0) {
                this.executor.submit(callable);
            } else {
                Message obtain = Message.obtain();
                obtain.what = 233;
                obtain.obj = callable;
                this.handler.sendMessageAtTime(obtain, computeNextTime);
            }
            // Skipped when scheduling throws, for example on a pool that has been shut down, so
            // notStarted keeps its earlier value.
            this.notStarted.set(false);
        } catch (Throwable ignored) {
        }
    }

    public void shutdown(boolean now) {
        this.handler.removeMessages(233);
        if (!this.executor.isShutdown()) {
            if (now) {
                this.executor.shutdownNow();
            } else {
                this.executor.shutdown();
            }
        }
        try {
            // Ends the looper thread; when the handler fell back to the main looper, quit throws
            // and the exception is ignored.
            this.handler.getLooper().quit();
        } catch (Throwable ignored) {
        }
        Logger2.debug(NPStringFog.decode(""), NPStringFog.decode(""));
    }

    public boolean hasResult() {
        return this.result != null;
    }
}
