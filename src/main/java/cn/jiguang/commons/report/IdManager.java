/*
 * Keeps a lazily created singleton that fetches an identifier on a short-lived worker thread and
 * caches it. getId posts a message to IdWorkerHandler, which runs the ContentQueryReader lookup,
 * stores the answer through setPendingId and notifies the shared lock. getId waits on that lock
 * for up to two seconds and then moves the pending value into the cache. The worker thread is
 * stopped after every attempt, so a later call with no cached value starts a new one.
 */
package cn.jiguang.commons.report;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;

import com.solretra.zfdcegdky.np.NPStringFog;

import cn.jiguang.log.ErrorLogger;

public class IdManager {
    private static Context appContext;
    private static boolean supported;
    private static IdManager instance;
    private static ContentQueryReader reader;
    private static HandlerThread workerThread;
    private static Handler workerHandler;
    private static String pendingId;
    private static String cachedId;
    private static String tertiaryId;
    private static String secondaryId;
    private static Object lock = new Object();

    public static IdManager getInstance(Context context) {
        if (instance == null) {
            synchronized (IdManager.class) {
                if (instance == null) {
                    instance = new IdManager();
                    appContext = context;
                    reader = new ContentQueryReader(context);
                    // The feature is enabled only when a system property read through
                    // CompressUtils equals the decoded expected value; the context from the first
                    // call is the one kept.
                    supported = NPStringFog.decode("")
                            .equals(CompressUtils.getProperty(NPStringFog.decode(""), NPStringFog.decode("")));
                }
            }
        }
        return instance;
    }

    // Asks the worker thread to query the value and waits up to two seconds for its answer
    public final synchronized String getId() {
        if (!supported) {
            return null;
        }
        String id = cachedId;
        if (id != null) {
            return id;
        }
        HandlerThread thread = workerThread;
        if (thread == null || !thread.isAlive()) {
            (workerThread = new HandlerThread(NPStringFog.decode(""))).start();
            workerHandler = new IdWorkerHandler(workerThread.getLooper());
        }
        try {
            synchronized (lock) {
                // The message is sent while this thread holds the lock, and the worker needs the
                // same lock to notify, so the notify can only run after wait has released it.
                Message message = workerHandler.obtainMessage();
                message.what = 11;
                Bundle bundle = new Bundle();
                // Type 0 selects the base URI that ignores the suffix, so no suffix is put into
                // the bundle.
                bundle.putInt(NPStringFog.decode(""), 0);
                message.setData(bundle);
                workerHandler.sendMessage(message);
                long start = SystemClock.uptimeMillis();
                try {
                    lock.wait(2000L);
                } catch (InterruptedException e) {
                    Logger2.warn(NPStringFog.decode(""),
                            new StringBuilder(NPStringFog.decode("")).append(e.getMessage()).toString());
                }
                // Elapsed time under 2000 ms is treated as a notify rather than a timeout. For
                // example, a reply after 300 ms caches the pending value, which may be empty,
                // while a full 2000 ms wait leaves the cache null so the next call tries again.
                if (SystemClock.uptimeMillis() - start < 2000L) {
                    cachedId = pendingId;
                    pendingId = null;
                } else {
                    Logger2.debug(NPStringFog.decode(""), NPStringFog.decode(""));
                }
            }
        } finally {
            stopWorker();
        }
        return cachedId;
    }

    public static String setPendingId(String id) {
        pendingId = id;
        return id;
    }

    private IdManager() {
    }

    public static ContentQueryReader getReader() {
        return reader;
    }

    public static Object getLock() {
        return lock;
    }

    private static void stopWorker() {
        HandlerThread thread = workerThread;
        if (thread != null && thread.isAlive()) {
            try {
                workerThread.quitSafely();
            } catch (Throwable e) {
                ErrorLogger.logError(e, new StringBuilder(NPStringFog.decode("")), NPStringFog.decode(""));
            }
        }
        workerThread = null;
        workerHandler = null;
    }
}
