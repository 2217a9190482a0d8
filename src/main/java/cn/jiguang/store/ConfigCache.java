/*
 * Keeps one versioned configuration entry in two places: in memory through a CachedValue and on
 * disk through a SafeFileCache. The entry is serialized as JSON, and its ttl, host, path and extra
 * fields are encrypted. updateRecord and setOptOut run under the shared lock: they load the stored
 * entry once through primeCache, build a new entry whose version is the previous version plus one,
 * and pass it to processEntry, which validates, persists, caches and reports it. A failed write
 * keeps a downgraded copy in memory and schedules up to three delayed retries. Each retry first
 * checks whether a newer or identical version already exists. A thread-local two-slot array
 * captures the first failure logged during a call so that reports can carry it.
 */
package cn.jiguang.store;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import cn.jiguang.v.ProcessChecker;
import cn.jiguang.crypto.ContextProvider;
import cn.jiguang.crypto.HostRegistry2;
import cn.jiguang.task.TaskExecutor;
import cn.jiguang.log.ErrorLogger;
import cn.jiguang.log.InitManager;
import cn.jiguang.log2.Logger2;
import app.di.MessageFormatter;
import app.media.StringUtils;

import com.solretra.zfdcegdky.np.NPStringFog;

import org.json.JSONObject;

public final class ConfigCache {
    // Delays between write retries, indexed by retry count
    private static final long[] retryBackoffs = new long[]{5000, 30000, 120000};
    /**
     * Initialized from the first backoff value.
     */
    private static volatile long retryIntervalMs = retryBackoffs[0];
    /**
     * Shared monitor for updateRecord, setOptOut and the retry tasks, so that version numbering
     * and writes never interleave; the anonymous retry task reaches it through getLock.
     */
    private static final Object lock = new Object();
    /**
     * Assigned once in initialize, just before cache; being volatile, it is visible to any thread
     * that sees cache as non-null.
     */
    private static volatile SafeFileCache fetcher;
    /**
     * Null until initialize runs, and this null check is the guard for lazy initialization.
     */
    private static volatile CachedValue<Entry> cache;
    /**
     * Set only after primeCache has decoded and cached a stored entry; from then on primeCache
     * skips the file read.
     */
    private static volatile boolean loaded = false;
    // Per-thread slot for the first failure reason [0] and its detail [1]
    private static final ThreadLocal<String[]> errors = new ThreadLocal<>();
    /**
     * Result of readStored: success is false when no stored file exists, fetcherTime is the file
     * length or -1 when unread, and reason/detail explain why no entry was decoded.
     */
    public static final class Result2 {
        boolean success;
        Entry entry;
        long fetcherTime = -1;
        String reason;
        String detail;
    }
    /**
     * Returns defaultValue for null, empty or non-numeric input, for example "abc" gives the
     * default, while "42" gives 42.
     */
    private static long parseLongOrDefault(String s, long defaultValue) {
        try {
            if (!TextUtils.isEmpty(s)) {
                return Long.parseLong(s);
            }
        } catch (Throwable ignored) {}
        return defaultValue;
    }
    /**
     * Turns stored bytes into an Entry, or returns null. It rejects a version of zero or less, any
     * type outside 2 to 5, and a type-3 entry that lacks a positive ttl, a host or a path. Each
     * rejection, and any parse exception, goes through reportError, which fills the thread-local
     * reason slot if it is still empty. An encrypted field that is missing or fails to decrypt
     * becomes "", so ttl then falls back to 0.
     */
    private static Entry decodeEntry(byte[] bytes) {
        final String TAG = NPStringFog.decode("");
        try {
            final JSONObject json = new JSONObject(new String(bytes, NPStringFog.decode("")));
            long protocolVersion = json.getLong(NPStringFog.decode(""));
            if (protocolVersion <= 0) {
                Logger2.info(TAG, NPStringFog.decode("") + protocolVersion);
                ConfigCache.reportError(bytes, NPStringFog.decode("") + protocolVersion);
                return null;
            }
            int type = json.getInt(NPStringFog.decode(""));
            // Type 1, produced only by Entry.createEmpty, is rejected here, so the empty
            // placeholder never counts as a valid stored entry.
            if (!((type == 2) || (type == 3) || (type == 4) || (type == 5))) {
                Logger2.info(TAG, NPStringFog.decode("") + type);
                ConfigCache.reportError(bytes, NPStringFog.decode("") + type);
                return null;
            }
            long ttl = parseLongOrDefault(decryptField(json.optString(NPStringFog.decode(""), "")), 0L);
            String host = decryptField(json.optString(NPStringFog.decode(""), ""));
            String path = decryptField(json.optString(NPStringFog.decode(""), ""));
            long delay = json.optLong(NPStringFog.decode(""), 0L);
            String extra = decryptField(json.optString(NPStringFog.decode(""), ""));
            // Only type 3 requires ttl, host and path; the type-4 entries built by setOptOut leave
            // them empty and still decode.
            if (type == 3) {
                if ((ttl <= 0) || TextUtils.isEmpty(host) || TextUtils.isEmpty(path)) {
                    Logger2.info(TAG, NPStringFog.decode(""));
                    ConfigCache.reportError(bytes, NPStringFog.decode(""));
                    return null;
                }
            }
            String token = json.optString(NPStringFog.decode(""), "");
            long startTime = json.optLong(NPStringFog.decode(""), 0);
            long endTime = json.optLong(NPStringFog.decode(""), 0);
            return new Entry(type, ttl, host, path, delay, extra, protocolVersion, token, startTime, endTime);
        } catch (Throwable t) {
            Logger2.info(TAG, NPStringFog.decode("") + t.getMessage());
            ConfigCache.reportError(bytes, t.toString());
            return null;
        }
    }
    /**
     * Falls back to an empty entry with version 0, so the first update ever made gets version 1.
     */
    private static Entry defaultCachedEntry() {
        Entry entry;
        if (cache == null) {
            entry = null;
        } else {
            entry = cache.get();
        }
        return (entry != null) ? entry : Entry.createEmpty();
    }
    /**
     * Reads and decodes the persisted entry for diagnostics without changing the in-memory cache.
     * If no entry decodes, the reason is the first failure recorded during this call; when none
     * was recorded, a fixed reason is chosen by whether the bytes were null or merely undecodable.
     */
    public static Result2 readStored(Context context) {
        Result2 result = new Result2();
        result.success = true;
        // A fresh slot array lets the reportError → logEvent calls made by decodeEntry record
        // their first failure here.
        String[] errs = new String[2];
        errors.set(errs);
        try {
            SafeFileCache file = getOrInitFetcher(getAppContext(context));
            result.success = file.exists();
            if (!result.success) {
                return result;
            }
            result.fetcherTime = file.length();
            byte[] bytes = file.loadWithFallback();
            Entry entry = (bytes != null) ? decodeEntry(bytes) : null;
            result.entry = entry;
            if (entry == null) {
                String reason = errs[0];
                if (reason == null) {
                    reason = (bytes == null) ? NPStringFog.decode("") : NPStringFog.decode("");
                }
                result.reason = reason;
                result.detail = errs[1];
            }
        } catch (Throwable t) {
            result.reason = NPStringFog.decode("");
            result.detail = t.toString();
        } finally {
            // Removing the slot keeps a later call on the same thread from inheriting stale
            // reasons.
            errors.remove();
        }
        return result;
    }
    private ConfigCache() {}
    /**
     * A null context falls back to ContextProvider; otherwise the application context is preferred
     * over ctx itself.
     */
    private static Context getAppContext(Context ctx) {
        if (ctx == null) {
            return ContextProvider.getContext();
        }
        Context app = ctx.getApplicationContext();
        return (app != null) ? app : ctx;
    }
    /**
     * checkPrerequisite lets an update proceed only when this returns true; an exception counts as
     * false.
     */
    private static boolean isDisabled(Context ctx) {
        try {
            return ProcessChecker.isServiceProcess(ctx);
        } catch (Throwable e) {
            return false;
        }
    }
    /**
     * The file length serves only as a diagnostic number in reports; -1 means the fetcher could
     * not be created or read.
     */
    private static long getFetcherTimestamp(Context ctx) {
        try {
            return getOrInitFetcher(ctx).length();
        } catch (Throwable e) {
            return -1;
        }
    }
    /**
     * This accessor and those below give the anonymous retry task access to the static state and
     * helpers.
     */
    public static Object getLock() {
        return lock;
    }
    public static CachedValue getCache() {
        return cache;
    }
    public static SafeFileCache getFetcher(Context ctx) {
        return getOrInitFetcher(ctx);
    }
    public static Entry parseEntry(byte[] bytes) {
        return decodeEntry(bytes);
    }
    /**
     * Forwards one write outcome. On failure the reason is the explicit result, or else the first
     * reason recorded on this thread. The detail joins the recorded reason and detail when an
     * explicit result and a recorded reason both exist; otherwise it is the recorded detail alone.
     * Elapsed time is measured from startTime. Exceptions are logged and swallowed so that
     * reporting never breaks the write path.
     */
    private static void reportEntry(Context context, Entry entry, int retryCount, boolean success, String result, boolean retryExempt, long startTime) {
        try {
            String[] err = errors.get();
            cn.jiguang.e.PendingEditReports.reportResult(context, entry, retryCount, success, !success ? ((result != null) ? result : (err != null ? err[0] : null)) : null, err != null ? ((result != null && err[0] != null) ? err[0] + NPStringFog.decode("") + err[1] : err[1]) : null, retryExempt, SystemClock.elapsedRealtime() - startTime, getFetcherTimestamp(context));
        } catch (Throwable t) {
            ErrorLogger.logThrowable(t, new StringBuilder(NPStringFog.decode("")), NPStringFog.decode(""));
        }
    }
    /**
     * At retryCount 3 or more it only logs and stops. Otherwise it schedules a task after a
     * backoff. Under the lock, that task drops the retry if a newer version is cached or stored.
     * If the stored entry has the same version, it compares tokens to decide whether an earlier
     * write actually landed. Failing all that, it reprocesses the entry with the count raised by
     * one.
     */
    private static void scheduleRetry(final Context appContext, final Entry entry, final int retryCount) {
        final String TAG = NPStringFog.decode("");
        if (retryCount >= 3) {
            Logger2.info(TAG, NPStringFog.decode("") + entry.version);
            long timestamp = getFetcherTimestamp(appContext);
            ConfigCache.logEvent(appContext, NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode(""), timestamp, StringUtils.appendAndBuild(new StringBuilder(NPStringFog.decode("")), entry.version, NPStringFog.decode("")));
        } else {
            final Context retryContext = getAppContext(appContext);
            // For example, retryCount 0 waits 5000 ms, 1 waits 30000 ms and 2 waits 120000 ms; the
            // index is clamped to the last element.
            long delay = retryBackoffs[Math.min(retryCount, retryBackoffs.length - 1)];
            Logger2.info(TAG, new StringBuilder(NPStringFog.decode("")).append(delay).append(NPStringFog.decode("")).toString());
            TaskExecutor.schedule(NPStringFog.decode(""), new Runnable() {
                @Override
                public void run() {
                    final String D1 = NPStringFog.decode("");
                    final String D2 = NPStringFog.decode("");
                    final String D3 = NPStringFog.decode("");
                    synchronized (ConfigCache.getLock()) {
                        Entry cachedEntry;
                        if (cache == null) {
                            cachedEntry = null;
                        } else {
                            cachedEntry = (Entry) ConfigCache.getCache().get();
                        }
                        // A newer cached entry means a later update already superseded this one,
                        // so the retry is reported as failed and abandoned.
                        if (cachedEntry != null && cachedEntry.version > entry.version) {
                            cn.jiguang.e.PendingEditReports.reportResult(retryContext, entry, retryCount + 1, false, NPStringFog.decode(""), new StringBuilder(D3).append(cachedEntry.version).toString());
                            return;
                        }
                        Entry storedEntry = null;
                        try {
                            byte[] bytes = ConfigCache.getFetcher(retryContext).loadWithFallback();
                            if (bytes != null) {
                                storedEntry = ConfigCache.parseEntry(bytes);
                            }
                        } catch (Throwable ignored) {
                        }
                        // The stored file is checked as well, because the cache may hold a
                        // downgraded or stale copy.
                        if ((storedEntry != null) && (storedEntry.version >= entry.version)) {
                            if (storedEntry.version > entry.version) {
                                cn.jiguang.e.PendingEditReports.reportResult(retryContext, entry, retryCount + 1, false, NPStringFog.decode(""), new StringBuilder(D2).append(storedEntry.version).toString());
                                return;
                            }
                            String cachedToken = entry.token;
                            // The same version with the same token means this exact entry is
                            // already on disk, so the retry is reported as a success without
                            // writing again.
                            if ((cachedToken != null) && cachedToken.equals(storedEntry.token)) {
                                cn.jiguang.e.PendingEditReports.reportResult(retryContext, entry, retryCount + 1, true, null, NPStringFog.decode(""));
                                return;
                            }
                            cn.jiguang.e.PendingEditReports.reportResult(retryContext, entry, retryCount + 1, false, NPStringFog.decode(""), new StringBuilder(D1).append(storedEntry.token).toString());
                            return;
                        }
                        // This nested call may schedule the next retry itself, since the count has
                        // been raised by one.
                        processEntry(retryContext, entry, retryCount + 1);
                    }
                }
            }, delay);
        }
    }
    /**
     * Loads the persisted entry into memory at most once per process, and only while nothing is
     * cached. If the file exists but yields no entry, an event is logged and loaded stays false,
     * so the next call reads the file again.
     */
    private static void primeCache(Context ctx) {
        final String TAG = NPStringFog.decode("");
        if (!loaded && (cache == null || cache.get() == null)) {
            byte[] bytes = null;
            try {
                bytes = getOrInitFetcher(ctx).loadWithFallback();
                Entry entry = (bytes != null) ? decodeEntry(bytes) : null;
                if (entry != null) {
                    storeEntry(ctx, entry);
                    loaded = true;
                    return;
                }
                if (getOrInitFetcher(ctx).exists()) {
                    Logger2.warn(TAG, NPStringFog.decode(""));
                    logEvent(ctx, NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode(""), getOrInitFetcher(ctx).length(), bytes == null ? NPStringFog.decode("") : NPStringFog.decode("") );
                }
            } catch (Throwable e) {
                ErrorLogger.logThrowable(e, new StringBuilder(NPStringFog.decode("")), TAG);
            }
        }
    }
    /**
     * Encodes the entry, then decodes its own bytes to prove the round trip before writing, and
     * takes the boolean from isSameAsStored as the write outcome. On success the entry is cached.
     * On failure a downgraded copy is cached and a retry is scheduled. If encoding or the round
     * trip fails, nothing is cached, no retry is scheduled, and the failure is reported as exempt.
     */
    private static boolean handleEntry(Context ctx, Entry entry, int retryCount, long startTime) {
        String result = null;
        boolean stored = true;
        byte[] bytes = encodeEntry(entry);
        if (bytes == null) {
            result = NPStringFog.decode("");
            stored = false;
        } else {
            Entry entry2 = decodeEntry(bytes);
            String D1 = NPStringFog.decode("");
            final String TAG = NPStringFog.decode("");
            if (entry2 == null) {
                stored = false;
                Logger2.error(TAG, NPStringFog.decode("") + entry.type);
                long timestamp = getFetcherTimestamp(ctx);
                ConfigCache.logEvent(ctx, NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode(""), timestamp, new StringBuilder(NPStringFog.decode("")).append(entry.type).append(D1).append(entry.version).toString());
            } else {
                try {
                    // Any exception here counts as a failed write and is logged with the entry
                    // version.
                    stored = getOrInitFetcher(ctx).isSameAsStored(bytes);
                } catch (Throwable t) {
                    stored = false;
                    ErrorLogger.logThrowable(t, new StringBuilder(NPStringFog.decode("")), TAG);
                    long timestamp = getFetcherTimestamp(ctx);
                    ConfigCache.logEvent(ctx, NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode(""), timestamp, new StringBuilder(NPStringFog.decode("")).append(entry.version).append(NPStringFog.decode("")).append(t).toString());
                }
                if (stored) {
                    storeEntry(ctx, entry);
                    Logger2.debug(TAG, NPStringFog.decode("") + entry.type + D1 + entry.version);
                } else {
                    try {
                        // The in-memory copy reflects the unpersisted state: a type 3 entry
                        // becomes type 2, and storeEntry still refuses to replace a newer cached
                        // version.
                        storeEntry(ctx, downgradeType(entry));
                    } catch (Throwable t) {
                        ErrorLogger.logThrowable(t, new StringBuilder(NPStringFog.decode("")), TAG);
                    }
                    scheduleRetry(ctx, entry, retryCount);
                }
                // Example: retryCount 3 with a failed write gives retryExempt true, and the
                // scheduleRetry call above only logs that it is giving up.
                boolean retryExempt = !stored && (retryCount >= 3);
                reportEntry(ctx, entry, retryCount, stored, retryExempt ? NPStringFog.decode("") : null, stored || retryExempt, startTime);
                return stored;
            }
        }
        reportEntry(ctx, entry, retryCount, stored, result, true, startTime);
        return stored;
    }
    /**
     * Brackets handleEntry with a fresh thread-local slot, and takes the start time here so that
     * the reported duration covers the whole handling.
     */
    public static boolean processEntry(Context ctx, Entry entry, int retryCount) {
        String[] errs = new String[2];
        errors.set(errs);
        boolean result;
        try {
            result = handleEntry(ctx, entry, retryCount, SystemClock.elapsedRealtime());
        } finally {
            errors.remove();
        }
        return result;
    }
    private static boolean runEntry(Context ctx, Entry entry, int retryCount) {
        return processEntry(ctx, entry, retryCount);
    }
    public static void recordEvent(Context context, String name, String paramName, String reason, long duration, String errorMessage) {
        ConfigCache.logEvent(context, name, paramName, reason, duration, errorMessage);
    }
    /**
     * Logs the event and copies reason and errorMessage into the thread-local slot only while it
     * is still empty, so the first failure of a call wins.
     */
    private static void logEvent(Context context, String name, String paramName, String reason, long duration, String errorMessage) {
        String D1 = NPStringFog.decode("");
        String D2 = NPStringFog.decode("");
        String message = StringUtils.concatFive(NPStringFog.decode(""), paramName, D1, reason, D2).append(duration).toString();
        Logger2.info(NPStringFog.decode(""), message);
        String[] err = errors.get();
        if (err != null && err[0] == null) {
            err[0] = reason;
            err[1] = errorMessage;
        }
    }
    /**
     * Routes a decode failure through logEvent, using the file length as the numeric value, or -1
     * without a context; any exception is swallowed.
     */
    private static void reportError(byte[] data, String message) {
        try {
            Context ctx = ContextProvider.getContext();
            ConfigCache.logEvent(ctx, NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode(""), (ctx == null) ? -1 : getOrInitFetcher(ctx).length(), message);
        } catch (Throwable ignored) {
        }
    }
    /**
     * Forces lazy initialization. If that throws, it reports a failure with a synthetic version-0
     * entry, retryCount 0, the exempt flag set and file length -1, and returns false so that the
     * caller stops.
     */
    private static boolean verifyFetcher(Context ctx, int type, long startTime, String expiration, long duration) {
        try {
            getOrInitFetcher(ctx);
        } catch (Throwable e) {
            Logger2.info(NPStringFog.decode(""), NPStringFog.decode("") + e.getMessage());
            Entry entry = new Entry(type, 0, "", "", 0, "", 0, expiration, duration, startTime);
            cn.jiguang.e.PendingEditReports.reportResult(ctx, entry, 0, false, NPStringFog.decode(""), e.toString(), true, 0, -1);
            return false;
        }
        return true;
    }
    /**
     * A null context is refused. A context for which isDisabled is true may proceed. Any other
     * context is refused and an error is logged with the current stack trace.
     */
    private static boolean checkPrerequisite(Context ctx, String paramName) {
        if (ctx == null) {
            return false;
        } else if (isDisabled(ctx)) {
            return true;
        } else {
            String message = MessageFormatter.format(NPStringFog.decode(""), paramName, NPStringFog.decode(""));
            Throwable t = new Throwable();
            message = StringUtils.builderOf(message, NPStringFog.decode("")).append(Log.getStackTraceString(t)).toString();
            Logger2.error(NPStringFog.decode(""), message);
            return false;
        }
    }
    /**
     * Empty input and a null result from the encryption both become "", so the JSON never holds
     * null for these fields.
     */
    private static String encryptField(String plaintext) {
        if (TextUtils.isEmpty(plaintext)) {
            return "";
        } else {
            String result = HostRegistry2.encryptToBase64(plaintext, InitManager.decodedText);
            return (result != null) ? result : "";
        }
    }
    private static String decryptField(String ciphertext) {
        if (TextUtils.isEmpty(ciphertext)) {
            return "";
        } else {
            String result = HostRegistry2.decryptToString(ciphertext, InitManager.decodedText);
            return (result != null) ? result : "";
        }
    }
    /**
     * ttl is always written as the encrypted form of its decimal string, even for 0, and
     * decodeEntry parses it back through parseLongOrDefault. Any exception returns null, which
     * handleEntry reports as a failure without retrying.
     */
    private static byte[] encodeEntry(Entry entry) {
        try {
            final JSONObject json = new JSONObject();
            json.put(NPStringFog.decode(""), entry.version);
            json.put(NPStringFog.decode(""), entry.token);
            json.put(NPStringFog.decode(""), entry.startTime);
            json.put(NPStringFog.decode(""), entry.endTime);
            json.put(NPStringFog.decode(""), entry.type);
            json.put(NPStringFog.decode(""), encryptField(String.valueOf(entry.ttl)));
            json.put(NPStringFog.decode(""), encryptField(entry.host));
            json.put(NPStringFog.decode(""), encryptField(entry.path));
            json.put(NPStringFog.decode(""), entry.delay);
            json.put(NPStringFog.decode(""), encryptField(entry.extra));
            return json.toString().getBytes(NPStringFog.decode(""));
        } catch (Throwable t) {
            ErrorLogger.logThrowable(t, new StringBuilder(NPStringFog.decode("")), NPStringFog.decode(""));
            return null;
        }
    }
    /**
     * Rejects only strictly older versions; an entry with an equal version replaces the cached
     * one.
     */
    private static void storeEntry(Context ctx, Entry entry) {
        CachedValue cached = getOrInitCache(ctx);
        Entry existing = (Entry)cached.get();
        // Never replace a cached entry with an older version
        if ((existing != null) && (existing.version > entry.version)) {
            final String TAG = NPStringFog.decode("");
            final String message = new StringBuilder(NPStringFog.decode("")).append(entry.version).append(NPStringFog.decode("")).append(existing.version).toString();
            Logger2.info(TAG, message);
        } else {
            cached.set(entry);
        }
    }
    private static boolean storeAndProcess(Context ctx, Entry entry) {
        return runEntry(ctx, entry, 0);
    }
    // Type 3 entries that could not be persisted are kept in memory as type 2
    private static Entry downgradeType(Entry entry) {
        if (entry.type != 3) {
            return entry;
        } else {
            return new Entry(2, entry.ttl, entry.host, entry.path, entry.delay, entry.extra, entry.version, entry.token, entry.startTime, entry.endTime);
        }
    }
    /**
     * Checks the arguments before taking the lock, so invalid calls never touch state. Under the
     * lock, a blank extra inherits the previous extra, and the new version is the previous plus
     * one: a cached version 7 becomes 8, and the empty default gives 1.
     */
    public static boolean updateRecord(Context ctx, long ttl, String host, String path, String extra, long delay, long expiration, String token, long duration) {
        ctx = ConfigCache.getAppContext(ctx);
        if (!checkPrerequisite(ctx, NPStringFog.decode(""))) {
            return false;
        } else if ((ttl <= 0) || TextUtils.isEmpty(host) || TextUtils.isEmpty(path)) {
            Logger2.info(NPStringFog.decode(""), NPStringFog.decode(""));
            return false;
        } else {
            synchronized (lock) {
                if (!verifyFetcher(ctx, 3, expiration, token, duration)) {
                    return false;
                }
                ConfigCache.primeCache(ctx);
                Entry prev = defaultCachedEntry();
                extra = TextUtils.isEmpty(extra) ? prev.extra : extra;
                return storeAndProcess(ctx, new Entry(3, ttl, host, path, delay, extra, prev.version + 1, token, duration, expiration));
            }
        }
    }
    /**
     * Builds a type-4 entry with empty ttl, host and path; optOut true clears extra, while false
     * keeps the previous extra. Versioning follows the same previous-plus-one rule.
     */
    public static boolean setOptOut(Context ctx, boolean optOut, long expiration, String expiration2, long duration) {
        ctx = ConfigCache.getAppContext(ctx);
        if (!checkPrerequisite(ctx, NPStringFog.decode(""))) {
            return false;
        } else {
            synchronized (lock) {
                if (!verifyFetcher(ctx, 4, expiration, expiration2, duration)) {
                    return false;
                }
                ConfigCache.primeCache(ctx);
                Entry prev = defaultCachedEntry();
                return storeAndProcess(ctx, new Entry(4, 0, "", "", 0, optOut ? "" : prev.extra, prev.version + 1, expiration2, duration, expiration));
            }
        }
    }
    private static SafeFileCache getOrInitFetcher(Context ctx) {
        initialize(ctx);
        return fetcher;
    }
    private static CachedValue<Entry> getOrInitCache(Context ctx) {
        initialize(ctx);
        return cache;
    }
    /**
     * Double-checked initialization on the class monitor. fetcher is assigned before cache, so a
     * non-null cache implies fetcher is set. The listener routes file-layer failures into
     * recordEvent, where they also fill the thread-local slot of the current call.
     */
    private static void initialize(Context ctx) {
        if (cache != null) {
            return;
        } else {
            synchronized (ConfigCache.class) {
                if (cache == null) {
                    Context appContext = ctx.getApplicationContext();
                    if (appContext == null) {
                        appContext = ctx;
                    }
                    final Context finalContext = appContext;
                    fetcher = new SafeFileCache(
                            SafeFileCache.getFile(ctx, NPStringFog.decode("")), NPStringFog.decode(""),
                            new SafeFileCache.FailureListener() {
                                @Override
                                public void report(String name, String paramName, long duration, String errorMessage) {
                                    ConfigCache.recordEvent(finalContext, NPStringFog.decode(""), name, paramName, duration, errorMessage);
                                }
                            });
                    cache = new CachedValue<>(fetcher, new CachedValue.ValueParser<Entry>() {});
                }
            }
        }
    }

    /**
     * Immutable record of one configuration state. version orders entries across the cache, the
     * file and retries, and token tells apart two entries that share a version.
     */
    public static final class Entry {
        public final int type;
        public final long ttl;
        public final String host;
        public final String path;
        public final long delay;
        public final String extra;
        public final long version;
        public final String token;
        public final long startTime;
        public final long endTime;
        public Entry(int type, long ttl, String host, String path, long delay, String extra, long version, String token, long startTime, long endTime) {
            this.type = type;
            this.ttl = ttl;
            this.host = host;
            this.path = path;
            this.delay = delay;
            this.extra = extra;
            this.version = version;
            this.token = token;
            this.startTime = startTime;
            this.endTime = endTime;
        }
        public static Entry createEmpty() {
            return new Entry(1, 0, "", "", 0, "", 0, "", 0, 0);
        }
    }

}
