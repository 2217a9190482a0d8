/*
 * Sends log entries at levels 3 to 6 (debug, info, warn, error) through a repeat filter and then,
 * by reflection, to a method on JCoreManager. Each entry becomes a 64-bit key built from the
 * hashes of its tag, level, message and throwable message. A key seen again within 285 seconds is
 * dropped, and the table of recent keys is trimmed once it reaches 1000 entries. The class and
 * method are looked up lazily and cached in volatile fields. A per-thread array holds the
 * reflective call's arguments and is reused.
 */
package cn.jiguang.commons.report;

import android.content.Context;
import android.os.Bundle;

import cn.jiguang.api.JCoreManager;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.lang.reflect.Method;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class Logger2 {
    /**
     * One array per thread, so concurrent callers never share argument slots; indexes 0 to 5 are
     * written, so the initial array needs at least six slots.
     */
    private static final ThreadLocal<Object[]> argsHolder = new ArgsThreadLocal();
    private static final Object classLock = new Object();
    /**
     * When true, every entry goes through without the repeat check.
     */
    private static volatile boolean dedupeDisabled = false;
    private static volatile Class<?> jcoreClass;
    private static volatile Method jcoreLogMethod;
    private static String logPrefix = NPStringFog.decode("");
    /**
     * Maps each key to the time, in milliseconds, that it was last passed on.
     */
    private static final ConcurrentHashMap<Long, Long> recentLogHashes = new ConcurrentHashMap<>();
    private static final AtomicLong sequenceCounter = new AtomicLong(0);

    private static void logInternal(int logLevel, boolean jwaking, String tag, String message, Throwable throwable) {
        if (message == null) {
            message = "";
        }
        if (tag == null) {
            tag = "";
        }
        int tagHash = tag.hashCode();
        int messageHash = message.hashCode();
        // A throwable with a null message adds 0, the same as having no throwable.
        int throwableHash = throwable == null ? 0 : throwable.getMessage() == null ? 0 : throwable.getMessage().hashCode();
        // Packs tag, level, message and throwable hashes into one deduplication key
        Long key = Long.valueOf(((long) ((tagHash >>> 16) | (messageHash >>> 24) | (throwableHash >>> 16)))
                ^ ((((long) (tagHash & 65535)) << 48) | (((long) (255 & logLevel)) << 40)
                | (((long) (16777215 & messageHash)) << 16) | ((long) (65535 & throwableHash))));
        // Different entries can hash to the same key; the later one is then dropped as a repeat.
        if (!dedupeDisabled) {
            long now = System.currentTimeMillis();
            Long lastTime = (Long) recentLogHashes.get(key);
            // The same entry is skipped when it repeats within 285 seconds
            if (lastTime != null && now - lastTime.longValue() <= 285000) {
                return;
            }
            // At 1000 entries, the table goes to MapCache.evictHalf with limit 1000 and ratio 0.5
            // before the new key is added, which keeps it from growing without bound.
            if (recentLogHashes.size() >= 1000) {
                MapCache.evictHalf(recentLogHashes, 1000, 0.5);
            }
            // The time is recorded only when an entry is passed on. A steady repeat therefore gets
            // through once per window: logged at 0 s, skipped until 285 s, then logged again.
            recentLogHashes.put(key, Long.valueOf(now));
        }
        String newMessage = message;
        if (throwable != null) {
            // The throwable's toString is added to the text, and the throwable itself is also
            // passed on.
            newMessage = message + NPStringFog.decode("") + throwable;
        }
        // Level, jwaking, text and throwable travel packed in the varargs array.
        invokeJCoreLog(null, NPStringFog.decode(""), Integer.valueOf(18), tag, null, Integer.valueOf(logLevel), Boolean.valueOf(jwaking), newMessage, throwable);
    }

    /**
     * Only methodName, sdkTag and args are used; the context, logType and logBundle parameters are
     * ignored, and their slots are filled with null, 18 and null.
     */
    private static Object invokeJCoreLog(Context context, String methodName, int logType, String sdkTag, Bundle logBundle, Object... args) {
        try {
            // Double-checked locking on a volatile field, so class setup runs once even when first
            // calls happen at the same time.
            if (jcoreClass == null) {
                synchronized (classLock) {
                    if (jcoreClass == null) {
                        // Reading a static field makes sure JCoreManager is initialized
                        int coreInit = JCoreManager.a;
                        jcoreClass = JCoreManager.class;
                    }
                }
            }
            // This lookup is unlocked; two threads may both perform it, which only repeats the
            // work.
            if (jcoreLogMethod == null) {
                jcoreLogMethod = jcoreClass.getDeclaredMethod(NPStringFog.decode(""), new Class[]{Context.class, String.class, Integer.TYPE, String.class, Bundle.class, Object[].class});
            }
            if (jcoreLogMethod != null) {
                Object[] reusable = (Object[]) argsHolder.get();
                reusable[0] = null;
                reusable[1] = methodName;
                reusable[2] = Integer.valueOf(18);
                reusable[3] = sdkTag;
                reusable[4] = null;
                reusable[5] = args;
                // The target is static, so the receiver is null; its return value goes back to the
                // caller.
                return jcoreLogMethod.invoke(null, reusable);
            }
        } catch (Throwable th) {
        }
        // Any reflection failure, including a missing method, is swallowed and null is returned,
        // so logging never throws to its callers.
        return null;
    }

    public static void debug(String tag, String message) {
        logInternal(3, true, tag, message, null);
    }

    public static void debug(String tag, String message, Throwable throwable) {
        logInternal(3, true, tag, message, throwable);
    }

    public static void info(String tag, String message) {
        logInternal(4, true, tag, message, null);
    }

    public static void warn(String tag, String message) {
        logInternal(5, true, tag, message, null);
    }

    public static void error(String tag, String message) {
        logInternal(6, true, tag, message, null);
    }

    public static void debugPrefixed(String tag, String message) {
        // Unlike the other entry points, this one passes false for jwaking and puts logPrefix
        // before the message.
        logInternal(3, false, tag, logPrefix + message, null);
    }

    public static void warn(String tag, String message, Throwable throwable) {
        logInternal(5, true, tag, message, throwable);
    }

    public static void error(String tag, String message, Throwable throwable) {
        logInternal(6, true, tag, message, throwable);
    }

    public static void resetDedupe() {
        // Clearing the keys lets any entry log again at once.
        sequenceCounter.incrementAndGet();
        recentLogHashes.clear();
    }
}
