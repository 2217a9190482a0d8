/*
 * Drives a periodic tick on a dedicated HandlerThread and reports start, stop, tick and error
 * events to a single listener. requestStart and requestStop flip the started flag and send
 * messages 2 and 3 to a HeartbeatHandler on the main looper. When handleMessage receives one of
 * these, it flips the running flag and posts PingRunnable or CancelRunnable to the worker. Each
 * tick then posts heartbeatRunnable again after interval ms for as long as running stays true.
 * Listener events go either through the shared ThreadManager or as what-4 messages back to the
 * main handler, depending on useThreadManager.
 */
package cn.jiguang.commons.report;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import cn.jiguang.log.ErrorLogger;
import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public final class HeartbeatTimer {

    /**
     * Number of ticks since construction or the last reset.
     */
    private final AtomicLong tickCount = new AtomicLong(0);

    /**
     * Wall-clock time in ms of the latest tick; 0 before any tick and after reset.
     */
    private final AtomicLong lastTickTime = new AtomicLong(0);

    /**
     * Sum of the ms spent inside tick across all ticks.
     */
    private final AtomicLong totalTickDuration = new AtomicLong(0);

    /**
     * Counts a dead worker thread at tick time, failures inside tick, listener failures during
     * what-4 dispatch, and failures in TickRunnable.
     */
    private final AtomicLong errorCount = new AtomicLong(0);

    /**
     * Each task below is created once and reused for every post or execute. tickRunnable and
     * errorRunnable carry the value that is set just before they are queued.
     */
    private final Runnable heartbeatRunnable = new HeartbeatRunnable(this);

    private final Runnable pingRunnable = new PingRunnable(this);

    private final Runnable cancelRunnable = new CancelRunnable(this);

    private final Runnable startListenerRunnable = new StartListenerRunnable(this);

    private final Runnable stopListenerRunnable = new StopListenerRunnable(this);

    private final TickRunnable tickRunnable = new TickRunnable(this, (byte) 0);

    private final ErrorRunnable errorRunnable = new ErrorRunnable(this, (byte) 0);

    /**
     * Set through setListener; every dispatch path checks it for null before calling it.
     */
    private volatile HeartbeatListener listener;

    /**
     * Set to false by the constructor and not changed anywhere in this class, so events take the
     * what-4 route to the main handler.
     */
    private volatile boolean useThreadManager;

    /**
     * Tick period in ms, clamped by the constructor to the range 30000–300000.
     */
    private volatile long interval;

    /**
     * Becomes true when handleMessage accepts message 2. It becomes false when message 3 is
     * accepted, when PingRunnable fails, or on reset. While it is false, tick and scheduleNextTick
     * end the loop.
     */
    private final AtomicBoolean running;

    /**
     * Changed at once by requestStart and requestStop, whereas running changes only when the main
     * looper handles the message. HeartbeatManager reads it through isStarted.
     */
    private final AtomicBoolean started;

    private final Handler mainHandler;

    /**
     * Started in the constructor. Once reset quits it, tick and scheduleNextTick both refuse to
     * run, so this timer cannot tick again.
     */
    private final HandlerThread workerThread;

    private final Handler workerHandler;

    private final ThreadManager threadManager;

    /**
     * Queues heartbeatRunnable on the worker after interval ms, but only while running is true and
     * the worker thread is alive; otherwise the loop ends here.
     */
    private void scheduleNextTick() {
        boolean isRunning = this.running.get();
        String tag = NPStringFog.decode("");
        if (isRunning && this.workerThread.isAlive()) {
            Logger2.debug(tag, NPStringFog.decode("") + this.interval + NPStringFog.decode(""));
            this.workerHandler.postDelayed(this.heartbeatRunnable, this.interval);
            return;
        }
        Logger2.debug(tag, NPStringFog.decode(""));
    }

    public static Handler getMainHandler(HeartbeatTimer heartbeatTimer) {
        return heartbeatTimer.mainHandler;
    }

    public static boolean isUsingThreadManager(HeartbeatTimer heartbeatTimer) {
        return heartbeatTimer.useThreadManager;
    }

    public static ThreadManager getThreadManager(HeartbeatTimer heartbeatTimer) {
        return heartbeatTimer.threadManager;
    }

    public static Handler getWorkerHandler(HeartbeatTimer heartbeatTimer) {
        return heartbeatTimer.workerHandler;
    }

    public static Runnable getStopListenerRunnable(HeartbeatTimer heartbeatTimer) {
        return heartbeatTimer.stopListenerRunnable;
    }

    public static Runnable getStartListenerRunnable(HeartbeatTimer heartbeatTimer) {
        return heartbeatTimer.startListenerRunnable;
    }

    public static HeartbeatListener getListener(HeartbeatTimer heartbeatTimer) {
        return heartbeatTimer.listener;
    }

    /**
     * Called on the worker by PingRunnable. It checks running and the worker's liveness, then
     * records the tick count and time and hands the tick to the listener. A dispatch failure is
     * counted and sent on as an error event by the same route. The finally block adds the elapsed
     * ms and schedules the next tick, so a failing tick still keeps the loop going. The two early
     * returns come before the try, so they skip scheduling and end the loop.
     */
    public static void tick(HeartbeatTimer heartbeatTimer) {
        String suffix = NPStringFog.decode("");
        String prefix = NPStringFog.decode("");
        boolean isRunning = heartbeatTimer.running.get();
        String tag = NPStringFog.decode("");
        if (!isRunning) {
            Logger2.debug(tag, NPStringFog.decode(""));
            return;
        }
        if (!heartbeatTimer.workerThread.isAlive()) {
            Logger2.error(tag, NPStringFog.decode("") + heartbeatTimer.workerThread.getState());
            heartbeatTimer.errorCount.incrementAndGet();
            return;
        }
        long startTime = System.currentTimeMillis();
        try {
            long currentTimeMillis = System.currentTimeMillis();
            heartbeatTimer.tickCount.incrementAndGet();
            heartbeatTimer.lastTickTime.set(currentTimeMillis);
            Logger2.debug(tag, NPStringFog.decode("") + currentTimeMillis + NPStringFog.decode("")
                    + heartbeatTimer.tickCount.get());
            if (heartbeatTimer.listener != null) {
                if (heartbeatTimer.useThreadManager) {
                    // tickRunnable is shared, so its timestamp is set right before each execute.
                    heartbeatTimer.tickRunnable.setTimestamp(currentTimeMillis);
                    heartbeatTimer.threadManager.execute(heartbeatTimer.tickRunnable);
                } else {
                    Logger2.debug(tag, NPStringFog.decode(""));
                    // Sends a what-4 message carrying the tick time, for handleMessage to dispatch
                    // on the main looper.
                    heartbeatTimer.mainHandler.obtainMessage(4, new MessagePayload(NPStringFog.decode(""), currentTimeMillis)).sendToTarget();
                }
            } else {
                Logger2.debug(tag, NPStringFog.decode(""));
            }
        } catch (Throwable th) {
            Logger2.error(tag, NPStringFog.decode(""), th);
            heartbeatTimer.errorCount.incrementAndGet();
            if (heartbeatTimer.listener != null) {
                String message = NPStringFog.decode("") + th.getMessage();
                if (heartbeatTimer.useThreadManager) {
                    heartbeatTimer.errorRunnable.setMessage(message);
                    heartbeatTimer.threadManager.execute(heartbeatTimer.errorRunnable);
                } else {
                    heartbeatTimer.mainHandler.obtainMessage(4, new MessagePayload(NPStringFog.decode(""), message)).sendToTarget();
                }
            }
        } finally {
            // For example, a tick that starts at 1000 ms and finishes at 1003 ms adds 3 to
            // totalTickDuration.
            long elapsed = System.currentTimeMillis() - startTime;
            heartbeatTimer.totalTickDuration.addAndGet(elapsed);
            Logger2.debug(tag, prefix + elapsed + suffix);
            heartbeatTimer.scheduleNextTick();
        }
    }

    public final void setListener(TimerEventForwarder heartbeatListener) {
        this.listener = heartbeatListener;
    }

    public final boolean isStarted() {
        return this.started.get();
    }

    /**
     * Clamps the interval: 10000 becomes 30000, 400000 becomes 300000, and 285000 stays as it is.
     * The boolean argument is ignored. The worker HandlerThread is started here, so every instance
     * owns a live thread until reset quits it.
     */
    public HeartbeatTimer(long interval, boolean flag) {
        long bound = 30000;
        String tag = NPStringFog.decode("");
        if (interval < 30000) {
            Logger2.warn(tag, NPStringFog.decode(""));
            interval = bound;
        } else {
            bound = 300000;
            if (interval > 300000) {
                Logger2.warn(tag, NPStringFog.decode(""));
                interval = bound;
            }
        }
        this.interval = interval;
        this.useThreadManager = false;
        this.running = new AtomicBoolean(false);
        this.started = new AtomicBoolean(false);
        this.mainHandler = new HeartbeatHandler(this, Looper.getMainLooper());
        HandlerThread handlerThread = new HandlerThread(NPStringFog.decode(""));
        // 5 is Thread.NORM_PRIORITY.
        handlerThread.setPriority(5);
        handlerThread.start();
        this.workerThread = handlerThread;
        // getLooper waits until the newly started thread has prepared its looper.
        this.workerHandler = new Handler(this.workerThread.getLooper());
        this.threadManager = ThreadManager.getInstance();
        Logger2.debug(tag, NPStringFog.decode("") + this.interval + NPStringFog.decode(""));
    }

    /**
     * Uses the minimum allowed period of 30000 ms.
     */
    public HeartbeatTimer() {
        this(30000L, false);
    }

    /**
     * Only the false-to-true transition sends message 2, so repeated calls before a stop send a
     * single start.
     */
    public final void requestStart() {
        if (this.started.compareAndSet(false, true)) {
            this.mainHandler.sendEmptyMessage(2);
        }
    }

    /**
     * Only the true-to-false transition sends message 3, so a timer that was never started sends
     * nothing.
     */
    public final void requestStop() {
        if (this.started.compareAndSet(true, false)) {
            this.mainHandler.sendEmptyMessage(3);
        }
    }

    // what: 2 starts the timer, 3 stops it, 4 dispatches a MessagePayload to the listener.
    public static void handleMessage(HeartbeatTimer heartbeatTimer, Message message) {
        String tag = NPStringFog.decode("");
        try {
            int what = message.what;
            if (what == 2) {
                // A repeated message 2 while already running is ignored.
                if (!heartbeatTimer.running.compareAndSet(false, true)) {
                    return;
                }
                Logger2.debug(tag, NPStringFog.decode("") + heartbeatTimer.interval + NPStringFog.decode(""));
                heartbeatTimer.workerHandler.post(heartbeatTimer.pingRunnable);
            } else if (what == 3) {
                if (!heartbeatTimer.running.compareAndSet(true, false)) {
                    return;
                }
                Logger2.debug(tag, NPStringFog.decode(""));
                // CancelRunnable clears the worker queue, and that includes any pending
                // heartbeatRunnable.
                heartbeatTimer.workerHandler.post(heartbeatTimer.cancelRunnable);
            } else if (what == 4) {
                // Event messages are dropped when no listener is set or when the message carries
                // no MessagePayload.
                if (heartbeatTimer.listener == null) {
                    return;
                }
                MessagePayload messagePayload = (MessagePayload) message.obj;
                if (messagePayload == null) {
                    return;
                }
                try {
                    String action = messagePayload.action;
                    int index = -1;
                    // Matches the action by hash code first and then by equals. Index 0 to 3 then
                    // selects onStart, onStop, onTick or onError, and an unrecognised action does
                    // nothing.
                    switch (action.hashCode()) {
                        case -1897185151:
                            if (action.equals(NPStringFog.decode(""))) {
                                index = 0;
                            }
                            break;
                        case -1884319283:
                            if (action.equals(NPStringFog.decode(""))) {
                                index = 1;
                            }
                            break;
                        case 3552645:
                            if (action.equals(NPStringFog.decode(""))) {
                                index = 2;
                            }
                            break;
                        case 96784904:
                            if (action.equals(NPStringFog.decode(""))) {
                                index = 3;
                            }
                            break;
                    }
                    if (index == 0) {
                        heartbeatTimer.listener.onStart();
                    } else if (index == 1) {
                        heartbeatTimer.listener.onStop();
                    } else if (index == 2) {
                        heartbeatTimer.listener.onTick();
                    } else if (index == 3) {
                        heartbeatTimer.listener.onError(messagePayload.payload);
                    }
                } catch (Throwable th) {
                    // A listener exception is counted and logged, not rethrown, so the main looper
                    // keeps running.
                    Logger2.error(tag, NPStringFog.decode("") + th.getMessage(), th);
                    heartbeatTimer.errorCount.incrementAndGet();
                }
            }
        } catch (Throwable th2) {
            ErrorLogger.w(th2, new StringBuilder(NPStringFog.decode("")), tag, th2);
        }
    }

    public static AtomicBoolean getRunning(HeartbeatTimer heartbeatTimer) {
        return heartbeatTimer.running;
    }

    /**
     * Tears the timer down for good. It clears both flags, zeroes every counter, drops every
     * pending message on both handlers and quits the worker thread. Any message 3 that requestStop
     * has just queued is removed along with the rest.
     */
    public final void reset() {
        String message = NPStringFog.decode("");
        String tag = NPStringFog.decode("");
        Logger2.debug(tag, message);
        requestStop();
        this.started.set(false);
        this.running.set(false);
        this.tickCount.set(0L);
        this.lastTickTime.set(0L);
        this.errorCount.set(0L);
        this.totalTickDuration.set(0L);
        if (this.mainHandler != null) {
            this.mainHandler.removeCallbacksAndMessages(null);
        }
        if (this.workerHandler != null) {
            this.workerHandler.removeCallbacksAndMessages(null);
        }
        if (this.workerThread != null && this.workerThread.isAlive()) {
            this.workerThread.quitSafely();
        }
        Logger2.debug(tag, NPStringFog.decode(""));
    }

    public static AtomicLong getErrorCount(HeartbeatTimer heartbeatTimer) {
        return heartbeatTimer.errorCount;
    }
}
