/*
 * Keeps a lazily refreshed value of type T that subclasses fetch over HTTP, parse and validate,
 * and writes the last good response body to a file under storageKey. requestAsync queues a
 * RefreshTask on the ThreadManager. That task serves the in-memory or on-disk copy first. It calls
 * deliver when there is no copy, when a refresh is forced, or when RetryLimiter allows a new
 * request. deliver lets one caller at a time run tryUrls, guarded by the loading flag; other
 * callers wait in a queue and get the cached value when that load ends. The last request time is
 * kept both in lastUpdate and in PrefStore, so it survives restarts.
 */
package cn.jiguang.commons.report;

import android.text.TextUtils;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

import cn.jiguang.log.ErrorLogger;

public abstract class CachedValue<T> {
    /**
     * Candidate URLs, tried in list order by tryUrls until one gives a valid value. Because it is
     * copy-on-write, tryUrls iterates over a snapshot, so concurrent changes do not disturb it.
     */
    protected final CopyOnWriteArrayList<String> keys = new CopyOnWriteArrayList<>();
    protected final AtomicReference<T> cache = new AtomicReference<>();
    /**
     * True while a deliver call owns the network load. It is taken with compareAndSet, so only one
     * caller runs tryUrls at a time.
     */
    protected final AtomicBoolean loading = new AtomicBoolean(false);
    /**
     * Set by forceRefresh and read then cleared by the next RefreshTask to run, which then skips
     * the cached copy and the retry check.
     */
    private final AtomicBoolean forced = new AtomicBoolean(false);
    /**
     * Time in milliseconds of the latest request attempt, set before sending rather than on
     * success; RefreshTask compares it with ttl.
     */
    protected final AtomicLong lastUpdate = new AtomicLong(0L);
    /**
     * Callbacks of callers that arrived while another load was running; they are drained in
     * deliver's finally block.
     */
    private final ConcurrentLinkedQueue<ResultCallback<T>> waiters = new ConcurrentLinkedQueue<>();
    protected final String storageKey;
    protected final long ttl;
    protected final String keyPrefix;
    private String logTag;

    /**
     * Static accessors let RefreshTask read these private fields.
     */
    public static AtomicBoolean getForced(CachedValue cachedValue) {
        return cachedValue.forced;
    }

    public static String getLogTag(CachedValue cachedValue) {
        return cachedValue.logTag;
    }

    /**
     * Makes one request to url and returns the raw body only if it parses into a value that
     * isValid accepts; that value also goes to disk and into cache. Every failure returns null, so
     * tryUrls moves on to the next URL: no config, no response, a non-200 status, an empty body, a
     * parse error, an invalid value or any throwable.
     */
    private String requestFromNetwork(String url, JSONObject params) {
        try {
            HttpRequestConfig config = buildRequest(url, params);
            if (config == null) {
                Logger2.warn(this.logTag, NPStringFog.decode("") + url);
                return null;
            }
            // The attempt time is stored before the request is sent, so a failed request still
            // counts toward the ttl check in RefreshTask.
            long now = System.currentTimeMillis();
            PrefStore.getInstance().putLong(keyPrefix + NPStringFog.decode(""), now);
            lastUpdate.set(now);
            Logger2.debug(this.logTag, NPStringFog.decode("") + now);
            HttpResponse response = HttpRequester.request(config);
            if (response == null) {
                Logger2.warn(this.logTag, NPStringFog.decode("") + url);
                return null;
            }
            int statusCode = response.getStatusCode();
            Logger2.debug(this.logTag, NPStringFog.decode("") + url + NPStringFog.decode("") + statusCode);
            if (statusCode == 200) {
                String body = response.getUrl();
                Logger2.debug(this.logTag, NPStringFog.decode("") + body);
                if (!TextUtils.isEmpty(body)) {
                    try {
                        T value = parse(body);
                        if (isValid(value)) {
                            // Saving the raw body under storageKey lets loadFromDisk rebuild this
                            // value later; the file is written before the cache is updated.
                            FileStorage.saveStringToFile(this.storageKey, body);
                            cache.set(value);
                            return body;
                        }
                        return null;
                    } catch (Throwable e) {
                        Logger2.error(this.logTag, NPStringFog.decode("") + url + NPStringFog.decode("") + e.getMessage());
                        return null;
                    }
                } else {
                    Logger2.warn(this.logTag, NPStringFog.decode("") + url);
                    return null;
                }
            } else {
                Logger2.warn(this.logTag, NPStringFog.decode("") + url + NPStringFog.decode("") + statusCode);
                return null;
            }
        } catch (Throwable e) {
            ErrorLogger.logError(e, ErrorLogger.formatMessage(NPStringFog.decode(""), url, NPStringFog.decode("")), this.logTag);
            return null;
        }
    }

    /**
     * A null callback is dropped before any work is scheduled, since the callback is the task's
     * only output.
     */
    public final void requestAsync(ResultCallback<T> callback) {
        if (callback == null) {
            return;
        }

        ThreadManager.getInstance().execute(new RefreshTask(this, callback), TaskPriority.NORMAL);
    }

    /**
     * The flag is set before the task is queued. Whichever RefreshTask runs next reads and clears
     * it, even one queued by a different requestAsync call.
     */
    public final void forceRefresh(ResultCallback<T> callback) {
        forced.set(true);
        requestAsync(callback);
    }

    /**
     * init() runs from the constructor after the four fields are set but before lastUpdate is
     * restored; a time never stored reads as 0.
     */
    public CachedValue(String logTag, String storageKey, long ttl, String keyPrefix) {
        this.storageKey = storageKey;
        this.ttl = ttl;
        this.keyPrefix = keyPrefix;
        this.logTag = logTag;
        init();
        String key = keyPrefix + NPStringFog.decode("");
        long last = PrefStore.getInstance().getLong(key, 0L);
        lastUpdate.set(last);
        Logger2.debug(this.logTag, NPStringFog.decode("") + last);
    }

    /**
     * Returns the first non-null body from keys in order. It returns null when offline, when
     * buildParams gives null, when keys is empty, or when every URL fails. The same params object
     * is sent to each URL.
     */
    private String tryUrls() {
        try {
            if (!NetworkUtils.isConnected()) {
                Logger2.warn(this.logTag, NPStringFog.decode(""));
                return null;
            }
            JSONObject params = buildParams();
            if (params == null) {
                Logger2.warn(this.logTag, NPStringFog.decode(""));
                return null;
            }
            Logger2.debug(this.logTag, NPStringFog.decode("") + params.toString());
            for (String url : keys) {
                String result = requestFromNetwork(url, params);
                if (result != null) {
                    return result;
                }
            }
            return null;
        } catch (Throwable e) {
            ErrorLogger.logError(e, new StringBuilder(NPStringFog.decode("")), this.logTag);
            return null;
        }
    }

    public abstract HttpRequestConfig buildRequest(String url, JSONObject params);

    public abstract T parse(String json);

    public abstract void init();

    /**
     * Used for both network and disk data: a false result keeps the value out of cache, and for
     * disk data it also deletes the stored file.
     */
    public abstract boolean isValid(T value);

    public abstract JSONObject buildParams();

    /**
     * Fallback used by deliver when offline, or when no URL gave a value and the cache is empty;
     * its result goes into cache as is, even if null.
     */
    public abstract T fetchValue();

    /**
     * Fills cache from the file under storageKey. An empty or missing file leaves cache untouched.
     * A stored body that fails isValid is deleted, so it is not parsed again.
     */
    public final void loadFromDisk() {
        try {
            String content = FileStorage.readInternalFile(this.storageKey);
            if (!TextUtils.isEmpty(content)) {
                Logger2.debug(this.logTag, NPStringFog.decode("") + this.storageKey);
                T value = parse(content);
                if (isValid(value)) {
                    cache.set(value);
                    Logger2.debug(this.logTag, NPStringFog.decode(""));
                } else {
                    FileStorage.deleteInternalFile(this.storageKey);
                    Logger2.warn(this.logTag, NPStringFog.decode(""));
                }
            }
        } catch (Throwable e) {
            ErrorLogger.logError(e, new StringBuilder(NPStringFog.decode("")), this.logTag);
        }
    }

    private static void dispatchResult(final ResultCallback callback, final Object o) {
        if (callback != null) {
            callback.onResult(o);
        }
    }

    /**
     * When offline, fetchValue answers directly. Online, the caller that wins the loading flag
     * runs tryUrls and answers with the cache, falling back to fetchValue only while the cache is
     * still null. Callers that lose the flag are queued instead of answered now.
     */
    public static void deliver(final CachedValue cachedValue, final ResultCallback callback) {
        boolean owner = false;
        try {
            if (!NetworkUtils.isConnected()) {
                Logger2.warn(cachedValue.logTag, NPStringFog.decode(""));
                // Offline, fetchValue replaces the cache even when it already held a value, and
                // the loading flag is not touched.
                Object obj = cachedValue.fetchValue();
                cachedValue.cache.set(obj);
                dispatchResult(callback, obj);
                return;
            }

            owner = cachedValue.loading.compareAndSet(false, true);
            if (!owner) {
                Logger2.debug(cachedValue.logTag, NPStringFog.decode(""));
                // A null callback is not queued, so that caller receives nothing.
                if (callback != null) {
                    cachedValue.waiters.offer(callback);
                }
                return;
            }

            Logger2.debug(cachedValue.logTag, NPStringFog.decode(""));
            String content = cachedValue.tryUrls();
            if (content != null) {
                Logger2.debug(cachedValue.logTag, NPStringFog.decode(""));
                // A successful load resets the retry state kept under logTag.
                RetryLimiter.reset(cachedValue.logTag);
                Object result = cachedValue.cache.get();
                dispatchResult(callback, result);
            } else {
                // When every URL failed, an older cached value from memory or disk is still
                // preferred over fetchValue.
                Object result = cachedValue.cache.get();
                if (result == null) {
                    result = cachedValue.fetchValue();
                    cachedValue.cache.set(result);
                }
                dispatchResult(callback, result);
            }
        } catch (Throwable error) {
            // Any exception gives this caller null; the finally block still runs.
            dispatchResult(callback, null);
        } finally {
            // The loader releases the loading flag; the queued callbacks are served once no load is running
            if (owner) {
                cachedValue.loading.set(false);
            }
            ResultCallback cb;
            // Non-owners also reach this loop, so a just-queued caller is served here if the owner
            // has already finished. The loop stops as soon as another caller takes the flag, which
            // leaves the rest of the queue to that load's finally block.
            while (!cachedValue.loading.get() && (cb = (ResultCallback) cachedValue.waiters.poll()) != null) {
                cb.onResult(cachedValue.cache.get());
            }
        }
    }
}
