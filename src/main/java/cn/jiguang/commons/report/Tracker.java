/*
 * Collects short string values under category names, counts how often each value appears per
 * category, and saves those counts to a file for a later upload. enqueue puts each event on a
 * lock-free queue and, depending on queue size, burst size and the time since the last reset,
 * either submits QueueFlushTask at once or schedules a delayed trigger; the flushScheduled flag
 * stops a second immediate flush while one is pending. QueueFlushTask passes drained events to
 * persistEvents, which merges them into the cached map loaded from the source file and saves it.
 * uploadIfNeeded starts CacheUploadTask once the remote interval has passed or the file grows past
 * 512 KiB.
 */
package cn.jiguang.commons.report;

import android.content.Context;
import android.text.TextUtils;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.jiguang.log.ErrorLogger;

public final class Tracker {
    /**
     * Queue size from which every enqueue triggers an immediate flush and may log a size warning.
     */
    private static final int BULK_FLUSH_THRESHOLD = 1000;
    /**
     * Delay in milliseconds before a FlushTriggerTask runs when events are being batched.
     */
    private static final int FLUSH_DELAY_MS = 100;
    /**
     * Maps the numeric codes accepted by reportCode to category names; codes not listed are
     * ignored.
     */
    private static final HashMap<Integer, String> codeMessages = new HashMap<>();
    /**
     * File holding the live counts written by persistEvents and read by loadCacheMap.
     */
    private static final String sourceFileName = PathConstants.exportDir;
    /**
     * File the counts are moved to by CacheUploadTask before they are split.
     */
    private static final String cacheFileName = PathConstants.archiveDir;


    static {
        codeMessages.put(1100, "");
        codeMessages.put(1500, NPStringFog.decode(""));
        codeMessages.put(1502, NPStringFog.decode(""));
        codeMessages.put(1505, NPStringFog.decode(""));
        codeMessages.put(1501, NPStringFog.decode(""));
        codeMessages.put(1614, "");
        codeMessages.put(1104, "");
        codeMessages.put(1112, "");
    }


    /**
     * Per-thread mark read by logNotice and logFine to choose their category.
     */
    private static final ThreadLocal<Boolean> threadFlag = new ThreadLocal<>();
    private final Runnable flushTask;
    private final Object lock = new Object();
    private final Runnable uploadTask;
    /**
     * In-memory copy of the source file's counts, keyed by category and then by value; null means
     * loadCacheMap must reload it.
     */
    final AtomicReference<HashMap<String, HashMap<String, Integer>>> cacheMap = new AtomicReference<>();
    /**
     * Events since the last resetCounters call; reaching 30 forces a flush.
     */
    private final AtomicInteger burstCount = new AtomicInteger(0);
    /**
     * Set by refreshEnabled from whether remote item 3101 exists; while false, enqueue and
     * uploadIfNeeded return early.
     */
    private AtomicBoolean enabled = new AtomicBoolean(true);
    private final ConcurrentLinkedQueue<QueueEvent> queue = new ConcurrentLinkedQueue<>();
    /**
     * Approximate queue size, kept separately because ConcurrentLinkedQueue.size walks the whole
     * queue.
     */
    private final AtomicInteger queuedCount = new AtomicInteger(0);
    private final AtomicInteger droppedCount = new AtomicInteger(0);
    /**
     * Last queue size that produced a size warning, so the same multiple of 5000 is not warned
     * about twice.
     */
    private final AtomicInteger lastReportedCount = new AtomicInteger(0);
    /**
     * True while a flush is submitted or running; it blocks further flushNow calls and new delayed
     * triggers.
     */
    private final AtomicBoolean flushScheduled = new AtomicBoolean(false);
    private final AtomicLong lastEnqueueTime = new AtomicLong(0);
    /**
     * Pending delayed trigger from scheduleFlush, read and replaced under lock.
     */
    private volatile ScheduledFuture<?> flushFuture;

    /**
     * Serialises the map into an object holding one array, where each element pairs a category
     * with an object of its positive counts. Categories with null or empty maps are dropped and
     * counts of zero or less are left out, so {a={x=2, y=0}} yields one element holding only x=2.
     * An empty map gives an empty object with no array.
     */
    private static JSONObject buildCacheJson(HashMap<String, HashMap<String, Integer>> map) {
        JSONObject jSONObject = new JSONObject();
        if (map.isEmpty()) {
            return jSONObject;
        }
        try {
            JSONArray jSONArray = new JSONArray();
            for (String next : map.keySet()) {
                HashMap<String, Integer> map2 = map.get(next);
                if (map2 != null && !map2.isEmpty()) {
                    JSONObject jSONObject2 = new JSONObject();
                    jSONObject2.put(NPStringFog.decode(""), next);
                    JSONObject jSONObject3 = new JSONObject();
                    for (String next2 : map2.keySet()) {
                        Integer num = map2.get(next2);
                        if (num != null && num.intValue() > 0) {
                            jSONObject3.put(next2, num);
                        }
                    }
                    jSONObject2.put(NPStringFog.decode(""), jSONObject3);
                    jSONArray.put(jSONObject2);
                }
            }
            jSONObject.put(NPStringFog.decode(""), jSONArray);
            return jSONObject;
        } catch (Throwable th) {
            // The array is attached only as the last step, so on an error the returned object
            // lacks it.
            ErrorLogger.report(th, new StringBuilder(NPStringFog.decode("")), NPStringFog.decode(""));
        }
        return jSONObject;
    }

    /**
     * Joins each key to its integer value with one separator and joins the pairs with another, in
     * the object's key order; values that are not integers become 0. Null or empty input gives an
     * empty string.
     */
    private static String joinCountsToString(JSONObject jSONObject) {
        if (jSONObject == null || jSONObject.length() == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        try {
            Iterator<String> keys = jSONObject.keys();
            // True only before the first pair, so no separator leads the string.
            boolean z = true;
            while (keys.hasNext()) {
                String next = keys.next();
                if (!z) {
                    sb.append(NPStringFog.decode(""));
                }
                z = false;
                int optInt = jSONObject.optInt(next, 0);
                sb.append(next);
                sb.append(NPStringFog.decode(""));
                sb.append(optInt);
            }
            return sb.toString();
        } catch (Throwable th) {
            ErrorLogger.report(th, new StringBuilder(NPStringFog.decode("")), NPStringFog.decode(""));
        }
        return "";
    }

    public static void clearThreadFlag() {
        threadFlag.remove();
    }

    public static Tracker getInstance() {
        return TrackerHolder.get();
    }

    /**
     * Compares the time since BaseTask's stored time for this task with the size of remote item
     * 3101, taken in the same unit as the millisecond difference. A missing item or any error
     * counts as not elapsed.
     */
    private static boolean isIntervalElapsed() {
        String decode = NPStringFog.decode("");
        long intValue;
        long abs;
        try {
            CounterStats item = RemoteControlCache.getInstance().getItem(3101);
            if (item == null) {
                return false;
            }
            long readStoredTime = BaseTask.readStoredTime(decode);
            long currentTimeMillis = System.currentTimeMillis();
            intValue = item.getSize();
            // Math.abs counts a stored time later than now by its distance, so a clock set back
            // still lets the interval elapse.
            abs = Math.abs(currentTimeMillis - readStoredTime);
        } catch (Throwable th) {
            ErrorLogger.report(th, new StringBuilder(NPStringFog.decode("")), decode);
            return false;
        }
        return abs >= intValue;
    }

    private static boolean isThreadFlagSet() {
        Boolean bool = threadFlag.get();
        return bool != null && bool.booleanValue();
    }

    /**
     * Reverses buildCacheJson: each array element with a non-empty category and a counts object
     * becomes one inner map, and other elements are skipped. Counts that are not integers read as
     * 0. Null input gives an empty map, and an error returns whatever was parsed up to that point.
     */
    private static HashMap<String, HashMap<String, Integer>> parseCacheJson(JSONObject jSONObject) {
        HashMap<String, HashMap<String, Integer>> hashMap = new HashMap<>();
        if (jSONObject == null) {
            return hashMap;
        }
        try {
            JSONArray optJSONArray = jSONObject.optJSONArray(NPStringFog.decode(""));
            if (optJSONArray != null) {
                for (int i = 0; i < optJSONArray.length(); i++) {
                    JSONObject optJSONObject = optJSONArray.optJSONObject(i);
                    if (optJSONObject != null) {
                        String optString = optJSONObject.optString(NPStringFog.decode(""));
                        JSONObject optJSONObject2 = optJSONObject.optJSONObject(NPStringFog.decode(""));
                        if (!TextUtils.isEmpty(optString) && optJSONObject2 != null) {
                            HashMap<String, Integer> hashMap2 = new HashMap<>();
                            Iterator<String> keys = optJSONObject2.keys();
                            while (keys.hasNext()) {
                                String next = keys.next();
                                hashMap2.put(next, optJSONObject2.optInt(next, 0));
                            }
                            hashMap.put(optString, hashMap2);
                        }
                    }
                }
            }
            return hashMap;
        } catch (Throwable th) {
            ErrorLogger.report(th, new StringBuilder(NPStringFog.decode("")), NPStringFog.decode(""));
        }
        return hashMap;
    }

    /**
     * Marks the calling thread; the mark stays until clearThreadFlag, which matters on pooled
     * threads that are reused.
     */
    public static void setThreadFlag(boolean z) {
        threadFlag.set(true);
    }

    /**
     * Returns the cached map, loading it from the source file on first use or after
     * CacheUploadTask cleared it. The loaded map, or an empty one if loading fails, is stored so
     * that later calls skip the file. Callers get the shared instance, so persistEvents copies it
     * before making any change.
     */
    private HashMap<String, HashMap<String, Integer>> loadCacheMap() {
        HashMap<String, HashMap<String, Integer>> hashMap = cacheMap.get();
        if (hashMap != null) {
            return hashMap;
        }
        try {
            JSONObject readJsonFile = FileStorage.readJsonFile(sourceFileName);
            if (readJsonFile == null) {
                readJsonFile = new JSONObject();
            }
            HashMap<String, HashMap<String, Integer>> parseCacheJson = parseCacheJson(readJsonFile);
            cacheMap.set(parseCacheJson);
            return parseCacheJson;
        } catch (Throwable th) {
            Logger2.warn(NPStringFog.decode(""), new StringBuilder(NPStringFog.decode("")).append(th.getMessage()).toString());
            HashMap<String, HashMap<String, Integer>> hashMap2 = new HashMap<>();
            cacheMap.set(hashMap2);
            return hashMap2;
        }
    }

    /**
     * Returns true only when the source file exists and is larger than 524288 bytes (512 KiB); any
     * error counts as not too large.
     */
    private boolean isCacheFileTooLarge() {
        String decode = NPStringFog.decode("");
        try {
            File file = new File(context.getFilesDir(), sourceFileName);
            if (!file.exists() || file.length() <= 524288) {
                return false;
            }
            Logger2.warn(decode, new StringBuilder(NPStringFog.decode("")).append(file.length()).append(NPStringFog.decode("")).toString());
            return true;
        } catch (Throwable th) {
            ErrorLogger.report(th, new StringBuilder(NPStringFog.decode("")), decode);
            return false;
        }
    }

    public final void logAlert(Object obj) {
        enqueue(String.valueOf(obj), "");
    }

    public final void logDebug(Object obj) {
        enqueue(String.valueOf(obj), "");
    }

    public final void logEmergency(Object obj) {
        enqueue(String.valueOf(obj), "");
    }

    public final void logError(Object obj) {
        enqueue(String.valueOf(obj), "");
    }

    public final void logFiner(Object obj) {
        enqueue(String.valueOf(obj), "");
    }

    public final void logInfo(Object obj) {
        enqueue(String.valueOf(obj), "");
    }

    public final void logSevere(Object obj) {
        enqueue(String.valueOf(obj), "");
    }

    public final void logVerbose(Object obj) {
        enqueue(String.valueOf(obj), "");
    }

    public final void logWarning(Object obj) {
        enqueue(String.valueOf(obj), "");
    }

    public final void uploadIfNeeded() {
        String decode = NPStringFog.decode("");
        if (SettingsManager.getInstance().isStopped() || !enabled.get()) {
            Logger2.debug(decode, NPStringFog.decode(""));
            return;
        }
        boolean isIntervalElapsed = isIntervalElapsed();
        // Both checks always run, so the size warning can be logged even when the interval has
        // already elapsed.
        boolean isCacheFileTooLarge = isCacheFileTooLarge();
        if (isIntervalElapsed || isCacheFileTooLarge) {
            Logger2.debug(decode, NPStringFog.decode(""));
            // The upload runs on the thread pool, so this call returns without waiting for the
            // file move.
            ThreadManager.getInstance().execute(uploadTask, TaskPriority.UPLOAD);
        }
    }

    /**
     * The byte argument is ignored; construction goes through the private constructor.
     */
    public Tracker(byte b) {
        this();
    }
    private Context context;
    /**
     * Adds one event and picks how soon to flush. A stopped state, an empty value or an empty name
     * returns at once. From 1000 queued events on, it flushes immediately, warning at exactly 1000
     * and at each later multiple of 5000 not yet warned about. It also flushes at 5 or more
     * queued, 30 events since the last reset, or 1000 ms since the last reset; otherwise it
     * schedules a delayed trigger and returns without resetting.
     */
    private void enqueue(String value, String name) {
        String decode = NPStringFog.decode("");
        if (SettingsManager.getInstance().isStopped() || TextUtils.isEmpty(value) || TextUtils.isEmpty(name)) {
            return;
        }
        try {
            if (!enabled.get()) {
                Logger2.debug(decode, NPStringFog.decode(""));
                return;
            }
            QueueEvent queueEvent = new QueueEvent(value, name);
            if (!this.queue.offer(queueEvent)) {
                int incrementAndGet = droppedCount.incrementAndGet();
                Logger2.warn(decode, new StringBuilder(NPStringFog.decode("")).append(incrementAndGet).toString());
                return;
            }
            int incrementAndGet2 = this.queuedCount.incrementAndGet();
            long currentTimeMillis = System.currentTimeMillis();
            // lastEnqueueTime starts at 0, so the first event of a fresh Tracker always takes the
            // immediate-flush branch.
            long j = currentTimeMillis - lastEnqueueTime.get();
            int incrementAndGet3 = this.burstCount.incrementAndGet();
            // Flush at once when many events are queued or arrive in a burst; otherwise batch them briefly.
            if (incrementAndGet2 >= BULK_FLUSH_THRESHOLD) {
                int i = lastReportedCount.get();
                if (incrementAndGet2 == BULK_FLUSH_THRESHOLD || (incrementAndGet2 % 5000 == 0 && incrementAndGet2 != i)) {
                    // compareAndSet lets only one of several racing threads log the warning for a
                    // given count.
                    if (lastReportedCount.compareAndSet(i, incrementAndGet2)) {
                        Logger2.warn(decode, new StringBuilder(NPStringFog.decode("")).append(incrementAndGet2).append(NPStringFog.decode("")).toString());
                    }
                }
                flushNow(incrementAndGet2);
            } else if (incrementAndGet2 >= 5 || incrementAndGet3 >= 30 || j >= 1000) {
                flushNow(incrementAndGet2);
            } else {
                scheduleFlush();
                return;
            }
            // Only an immediate flush restarts the burst window; scheduled events keep adding to
            // burstCount and to the elapsed time.
            resetCounters(currentTimeMillis);
        } catch (Throwable th) {
            ErrorLogger.report(th, new StringBuilder(NPStringFog.decode("")), decode);
        }
    }

    private Tracker() {
        // The context is read once here and used by isCacheFileTooLarge to find the files
        // directory.
        context = AppContext.getContext();
        this.flushTask = new QueueFlushTask(this);
        this.uploadTask = new CacheUploadTask(this);
    }

    /**
     * Claims flushScheduled so that only one caller submits QueueFlushTask, and cancels any
     * pending delayed trigger under lock because the immediate flush covers it. The argument is
     * used only for logging.
     */
    private void flushNow(int approxQueued) {
        if (!flushScheduled.compareAndSet(false, true)) {
            return;
        }
        synchronized (lock) {
            if (flushFuture != null && !flushFuture.isDone()) {
                // Passing false lets a trigger that has already started finish.
                flushFuture.cancel(false);
                flushFuture = null;
            }
        }
        ThreadManager.getInstance().execute(flushTask, TaskPriority.FLUSH);
        Logger2.debug(NPStringFog.decode(""), new StringBuilder(NPStringFog.decode("")).append(approxQueued).toString());
    }

    private void resetCounters(long now) {
        burstCount.set(0);
        lastEnqueueTime.set(now);
    }

    /**
     * Schedules a trigger only when none is pending and no flush is claimed, so a stream of small
     * enqueues shares one 100 ms timer instead of each making its own.
     */
    private void scheduleFlush() {
        synchronized (lock) {
            if ((flushFuture == null || flushFuture.isDone()) && !flushScheduled.get()) {
                flushFuture = ThreadManager.getInstance().schedule(new FlushTriggerTask(this), FLUSH_DELAY_MS, TimeUnit.MILLISECONDS);
            }
        }
    }

    public final void logNotice(Object obj) {
        // A thread marked by setThreadFlag logs under an empty name, which enqueue discards.
        enqueue(String.valueOf(obj), isThreadFlagSet() ? "" : NPStringFog.decode(""));
    }

    public final void logFine(Object obj) {
        enqueue(String.valueOf(obj), isThreadFlagSet() ? "" : NPStringFog.decode(""));
    }

    public final void logMessage(Object obj) {
        enqueue(String.valueOf(obj), NPStringFog.decode(""));
    }

    public final void logOutput(Object obj) {
        enqueue(String.valueOf(obj), NPStringFog.decode(""));
    }

    public final void logWarn(Object obj) {
        enqueue(String.valueOf(obj), NPStringFog.decode(""));
    }

    public final void refreshEnabled() {
        try {
            // An error leaves the previous enabled value in place.
            enabled.set(RemoteControlCache.getInstance().getItem(3101) != null);
        } catch (Throwable th) {
            ErrorLogger.report(th, new StringBuilder(NPStringFog.decode("")), NPStringFog.decode(""));
        }
    }

    /**
     * The cost becomes the value and the mapped name becomes the category; codes mapped to an
     * empty name are dropped by enqueue.
     */
    public final void reportCode(int code, int cost) {
        if (codeMessages.containsKey(code)) {
            enqueue(String.valueOf(cost), codeMessages.get(code));
        }
    }

    public static String getSourceFileName() {
        return sourceFileName;
    }

    public static String getCacheFileName() {
        return cacheFileName;
    }

    /**
     * These static accessors give the tasks in this package access to the instance's private
     * queue, counters, flag and lock.
     */
    public static AtomicInteger getQueuedCount(Tracker tracker) {
        return tracker.queuedCount;
    }

    public static ConcurrentLinkedQueue getQueue(Tracker tracker) {
        return tracker.queue;
    }

    public static AtomicInteger getLastReportedCount(Tracker tracker) {
        return tracker.lastReportedCount;
    }

    public static Runnable getFlushTask(Tracker tracker) {
        return tracker.flushTask;
    }

    public static AtomicBoolean getFlushScheduled(Tracker tracker) {
        return tracker.flushScheduled;
    }

    public static Object getLock(Tracker tracker) {
        return tracker.lock;
    }

    /**
     * Clears the pending future and returns null; the future argument is not used.
     */
    public static ScheduledFuture clearFlushFuture(Tracker tracker, ScheduledFuture scheduledFuture) {
        tracker.flushFuture = null;
        return null;
    }

    public static void triggerFlush(Tracker tracker) {
        tracker.scheduleFlush();
    }

    /**
     * Only the count is used, and flushNow uses it only for logging.
     */
    public static void flushWithCount(Tracker tracker, int i, int i2, long j) {
        tracker.flushNow(i);
    }

    // Replaces each entry's nested counts object with its joined string form.
    public static void mergeParams(Tracker tracker, JSONArray jSONArray) {
        String decode = NPStringFog.decode("");
        if (jSONArray == null) {
            return;
        }
        try {
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject optJSONObject = jSONArray.optJSONObject(i);
                if (optJSONObject != null) {
                    // Entries whose counts object is missing or empty are left unchanged; the
                    // array is changed in place.
                    JSONObject optJSONObject2 = optJSONObject.optJSONObject(decode);
                    if (optJSONObject2 != null && optJSONObject2.length() > 0) {
                        optJSONObject.put(NPStringFog.decode(""), joinCountsToString(optJSONObject2));
                        optJSONObject.remove(decode);
                    }
                }
            }
        } catch (Throwable th) {
            ErrorLogger.report(th, new StringBuilder(NPStringFog.decode("")), NPStringFog.decode(""));
        }
    }

    /**
     * Merges a drained batch into a copy of the cached counts and saves it. The shared map is
     * swapped in only after the save succeeds, so a failed write leaves memory matching the file.
     * Each event adds 1 under map[name][value]: with a cached a={x=2} and events (a,x) and (a,y),
     * the saved map is a={x=3, y=1}.
     */
    public static void persistEvents(Tracker tracker, List list) {
        int i = 0;
        String decode = NPStringFog.decode("");
        if (list == null || list.isEmpty()) {
            return;
        }
        try {
            HashMap<String, HashMap<String, Integer>> loadCacheMap = tracker.loadCacheMap();
            HashMap<String, HashMap<String, Integer>> hashMap = new HashMap<>();
            // Each inner map is copied so that edits here never touch the map that other threads
            // read through cacheMap.
            for (String next : loadCacheMap.keySet()) {
                HashMap<String, Integer> hashMap2 = loadCacheMap.get(next);
                if (hashMap2 != null && !hashMap2.isEmpty()) {
                    hashMap.put(next, new HashMap<>(hashMap2));
                }
            }
            int skipped = 0;
            int counted = 0;
            for (QueueEvent queueEvent : (List<QueueEvent>) list) {
                if (queueEvent != null) {
                    String value = queueEvent.value;
                    String name = queueEvent.name;
                    // Events with an empty name or value are counted as skipped and appear only in
                    // the log message.
                    if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
                        counted++;
                        HashMap<String, Integer> hashMap3 = hashMap.get(name);
                        if (hashMap3 == null) {
                            hashMap3 = new HashMap<>();
                            hashMap.put(name, hashMap3);
                        }
                        hashMap3.put(value, Integer.valueOf((hashMap3.containsKey(value) ? hashMap3.get(value).intValue() : 0) + 1));
                        continue;
                    }
                }
                skipped++;
            }
            // A batch with no usable event writes nothing.
            if (counted == 0) {
                return;
            }
            JSONObject buildCacheJson = buildCacheJson(hashMap);
            int size = list.size();
            HashMap hashMap4 = new HashMap();
            for (QueueEvent queueEvent2 : (List<QueueEvent>) list) {
                if (queueEvent2 != null && !TextUtils.isEmpty(queueEvent2.name)) {
                    hashMap4.put(queueEvent2.name, Integer.valueOf(hashMap4.containsKey(queueEvent2.name) ? ((Integer) hashMap4.get(queueEvent2.name)).intValue() + 1 : 1));
                }
            }
            boolean saveJson = FileStorage.saveJson(sourceFileName, buildCacheJson);
            String decode3 = NPStringFog.decode("");
            String decode4 = NPStringFog.decode("");
            if (saveJson) {
                tracker.cacheMap.set(hashMap);
                String str3 = new StringBuilder(NPStringFog.decode("")).append(size).append(decode4).append(counted).toString();
                if (skipped > 0) {
                    str3 = str3 + decode3 + skipped;
                }
                Logger2.debug(decode, str3 + NPStringFog.decode("") + hashMap.size());
                return;
            }
            // Saving failed: put the events back on the queue.
            for (QueueEvent queueEvent3 : (List<QueueEvent>) list) {
                if (queueEvent3 != null && !TextUtils.isEmpty(queueEvent3.name) && !TextUtils.isEmpty(queueEvent3.value) && tracker.queue.offer(queueEvent3)) {
                    i++;
                    tracker.queuedCount.incrementAndGet();
                }
            }
            String str4 = new StringBuilder(NPStringFog.decode("")).append(size).append(decode4).append(counted).toString();
            if (skipped > 0) {
                str4 = str4 + decode3 + skipped;
            }
            String str5 = str4 + NPStringFog.decode("") + i;
            // The log notes how many counted events could not be put back on the queue.
            if (i < counted) {
                str5 = str5 + NPStringFog.decode("") + (counted - i);
            }
            Logger2.warn(decode, str5);
        } catch (Throwable th) {
            ErrorLogger.report(th, new StringBuilder(NPStringFog.decode("")), decode);
        }
    }
}
