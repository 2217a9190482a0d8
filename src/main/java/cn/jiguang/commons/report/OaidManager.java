/*
 * Obtains a string from a content provider by handing the query to a short-lived HandlerThread and
 * waiting up to two seconds for the answer. getInstance must run first: it creates the singleton,
 * keeps the context and a ProviderQueryHelper, and probes the provider once to set
 * providerAvailable. getOaid then posts a what-11 message to OaidWorkerHandler, which stores the
 * result through setPendingValue and notifies the shared lock. getOaid copies that pending value
 * into cachedValue and stops the thread, and later calls return the cache without querying.
 */
package cn.jiguang.commons.report;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;

import com.solretra.zfdcegdky.np.NPStringFog;

import cn.jiguang.log.ErrorLogger;

public class OaidManager {
    private static Context appContext;
    private static OaidManager instance;
    /**
     * Written on the worker thread through setPendingValue, then read and cleared under lock by
     * getOaid.
     */
    private static String pendingValue;
    private static Object lock = new Object();
    /**
     * Once non-null it is returned directly; an empty string from a failed query is cached too,
     * while a null result leads to a retry on the next call.
     */
    private static String cachedValue;

    private OaidManager() {
    }

    private static HandlerThread workerThread;
    private static Handler workerHandler;
    private static String spareValue2;
    /**
     * Set by the probe in getInstance; while false, getOaid returns null at once.
     */
    private static boolean providerAvailable;
    private static ProviderQueryHelper helper;
    private static String spareValue1;

    /**
     * Synchronized on the instance, so only one caller at a time starts a worker and waits on the
     * shared static state.
     */
    public final synchronized String getOaid() {
        if (!providerAvailable) return null;
        if (cachedValue != null) return cachedValue;
        // Because the finally block always stops the worker, each call that gets past the cache
        // check normally starts a fresh thread here.
        if (workerThread == null || !workerThread.isAlive()) {
            workerThread = new HandlerThread(NPStringFog.decode(""));
            workerThread.start();
            workerHandler = new OaidWorkerHandler(workerThread.getLooper());
        }
        try {
            // The lock is taken before the message is sent, so the worker cannot notify before
            // this thread waits: the worker must acquire the same lock to notify, and wait
            // releases it.
            synchronized (lock) {
                Message msg = workerHandler.obtainMessage();
                msg.what = 11;
                Bundle bundle = new Bundle();
                // The bundle carries the argument that the worker passes to
                // ProviderQueryHelper.queryProvider.
                bundle.putString(NPStringFog.decode(""), AesCipher.decrypt(NPStringFog.decode(""), CipherSettings.key));
                msg.setData(bundle);
                workerHandler.sendMessage(msg);
                long startTime = SystemClock.uptimeMillis();
                // The worker notifies the lock once it has stored the queried value.
                try {
                    // Waits at most 2000 ms, returning earlier when the worker calls notify.
                    lock.wait(2000);
                } catch (InterruptedException e) {
                    Logger2.warn(NPStringFog.decode(""), new StringBuilder(NPStringFog.decode(""))
                        .append(e.getMessage()).toString());
                }
                long waitTime = SystemClock.uptimeMillis() - startTime;
                // Elapsed time decides the outcome: a notify after 300 ms gives waitTime 300 and
                // the pending value is taken, while a full 2000 ms timeout leaves cachedValue
                // unchanged.
                if (waitTime < 2000) {
                    cachedValue = pendingValue;
                    pendingValue = null;
                    Logger2.debug(NPStringFog.decode(""), new StringBuilder(NPStringFog.decode("")).append(cachedValue).toString());
                } else {
                    Logger2.debug(NPStringFog.decode(""), NPStringFog.decode(""));
                }
            }
        } finally {
            // The worker is stopped after every attempt, whether it succeeded, timed out or threw.
            stopWorker();
        }
        return cachedValue;
    }

    /**
     * Returns its argument so the caller can use the assignment as an expression.
     */
    public static String setPendingValue(String val) {
        pendingValue = val;
        return val;
    }

    /**
     * Double-checked locking on the class; only the first caller's context is stored, and contexts
     * passed later are ignored.
     */
    public static OaidManager getInstance(Context context) {
        if (OaidManager.instance == null) {
            synchronized (OaidManager.class) {
                if (OaidManager.instance == null) {
                    OaidManager.instance = new OaidManager();
                    appContext = context;
                    helper = new ProviderQueryHelper(context);
                    Context ctx = appContext;
                    boolean exists = false;

                    if (ctx == null) {
                        providerAvailable = false;
                    } else {
                        PackageManager pm = ctx.getPackageManager();
                        String readProviderAuthority = AesCipher.decrypt(NPStringFog.decode(""), CipherSettings.key);
                        // Stops early when no content provider resolves for the authority, so the
                        // query below runs only when the provider is installed.
                        if (pm == null || pm.resolveContentProvider(readProviderAuthority, 0) == null) {
                            providerAvailable = false;
                        } else {
                            String hardcoded = AesCipher.decrypt(NPStringFog.decode(""), CipherSettings.key);
                            Uri cursorUri = Uri.parse(hardcoded);
                            Cursor cursor = null;
                            try {
                                // One selection argument is passed, and the value in one named
                                // column of the first row must equal an expected string for
                                // providerAvailable to become true.
                                cursor = ctx.getContentResolver().query(cursorUri, null, null, new String[]{NPStringFog.decode("")}, null);
                                // A null cursor leaves providerAvailable at its previous value,
                                // which is false on first load.
                                if (cursor != null) {
                                    cursor.moveToFirst();
                                    int column = cursor.getColumnIndex(NPStringFog.decode(""));
                                    if (column >= 0) {
                                        String value = cursor.getString(column);
                                        if (NPStringFog.decode("").equals(value)) {
                                            exists = true;
                                        }
                                        providerAvailable = exists;
                                    } else {
                                        providerAvailable = false;
                                    }
                                }
                            } catch (Throwable t) {
                                Logger2.debug(NPStringFog.decode(""), NPStringFog.decode(""));
                                // Any throwable during the query marks the provider as
                                // unavailable.
                                providerAvailable = false;
                            } finally {
                                // The cursor is closed on every path; a failure to close is only
                                // logged.
                                if (cursor != null) {
                                    try {
                                        cursor.close();
                                    } catch (Throwable t2) {
                                        Logger2.debug(NPStringFog.decode(""), new StringBuilder(NPStringFog.decode(""))
                                            .append(t2.getMessage()).toString());
                                    }
                                }
                            }
                        }
                    }
                    Logger2.debug(NPStringFog.decode(""), new StringBuilder(NPStringFog.decode("")).append(providerAvailable).toString());
                }
            }
        }
        return OaidManager.instance;
    }

    public static ProviderQueryHelper getHelper() {
        return helper;
    }

    /**
     * quitSafely lets messages already due finish before the looper stops, and the fields are
     * cleared even if quitting threw, so the next getOaid builds a new thread.
     */
    private static void stopWorker() {
        if (workerThread != null && workerThread.isAlive()) {
            try {
                workerThread.quitSafely();
            } catch (Throwable e) {
                ErrorLogger.log(e, new StringBuilder(NPStringFog.decode("")), NPStringFog.decode(""));
            }
        }
        workerThread = null;
        workerHandler = null;
    }

    /**
     * Shared monitor: getOaid waits on it and OaidWorkerHandler notifies it.
     */
    public static Object getLock() {
        return lock;
    }
}
