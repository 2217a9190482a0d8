/*
 * Buffers event bundles in memory, merges them into a JSON record file, and at most about once an
 * hour splits that file into size-limited batches and hands each batch on for reporting. enqueue
 * puts bundles on a concurrent queue and posts flushTask through TaskScheduler: at once when 50 or
 * more are pending, otherwise after 500 ms. flushTask submits a background drain unless one is
 * already running, and the drain passes the whole batch to writeBundles, which reads the file
 * once, merges every bundle, and writes it back. flush is separate: it moves the file to a temp
 * name, batches its record array, passes each batch to cn.jiguang.aa.b_2.a, then stores the report
 * time. The enabled flag is read from preferences at construction and gates both enqueue and
 * flush.
 */
package cn.jiguang.cache2;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jiguang.crypto.ContextProvider;
import cn.jiguang.crypto.FileStore;
import cn.jiguang.crypto.TaskScheduler;
import cn.jiguang.log.ErrorLogger;
import cn.jiguang.log2.Logger2;
import cn.jiguang.store.PreferenceStore;
import cn.jiguang.store.Setting;
import cn.jiguang.task.BaseTask;
import cn.jiguang.task.TaskExecutor;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventCache {

    /**
     * Java runs instance field initializers before this body, whatever their place in the file. So
     * context (assigned further down) and enabled already hold values when the stored setting is
     * read here.
     */
    private EventCache() {
        enabled.set(PreferenceStore.getConfig(context, Setting.eventCacheEnabled()));
        Logger2.debug(NPStringFog.decode(""), NPStringFog.decode("") + enabled.get());
    }

    private AtomicBoolean enabled = new AtomicBoolean(true);

    /**
     * Set for the whole drain and cleared in its finally block. flushTask reads it so that no
     * second drain is submitted while one is in progress; the read and the submit are two separate
     * steps.
     */
    private AtomicBoolean flushing = new AtomicBoolean(false);
    private final ConcurrentLinkedQueue<Bundle> queue = new ConcurrentLinkedQueue<>();
    /**
     * Counts bundles offered but not yet polled: it goes up once per successful offer in enqueue
     * and down once per poll in the drain.
     */
    private final AtomicInteger pendingCount = new AtomicInteger(0);
    /**
     * Every call to enqueue posts this same Runnable object with the same tag. It does not touch
     * the queue itself; it only starts a drain through scheduleDrain.
     */
    private final Runnable flushTask = new Runnable() {
        @Override
        public void run() {
            if (!flushing.get()) {
                scheduleDrain();
            }
        }
    };

    public static EventCache getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * The JVM creates INSTANCE once, when this holder class is first initialized, which happens on
     * the first getInstance call.
     */
    public static final class SingletonHolder {
        private static final EventCache INSTANCE = new EventCache();

        public static EventCache getInstance() {
            return INSTANCE;
        }
    }

    /**
     * The int is turned into its decimal string, so 7 becomes "7", and is paired with a fixed
     * label.
     */
    public void recordEvent(int eventCode) {
        recordEvent("" + eventCode, NPStringFog.decode(""));
    }

    public void enqueue(Bundle bundle) {
        // When the cache is disabled or the bundle is null, the bundle is dropped without logging
        // or error.
        if (enabled.get() && bundle != null) {
            if (queue.offer(bundle)) {
                // The 50th pending bundle, and every one after it until a drain brings the count
                // back down, posts with no delay. Below that, each post waits 500 ms. For example,
                // with 49 pending, the next offer makes 50 and the post is immediate.
                if (pendingCount.incrementAndGet() >= 50) {
                    TaskScheduler.getInstance().postDelayed(
                            NPStringFog.decode(""),
                            flushTask,
                            0L
                    );
                } else {
                    TaskScheduler.getInstance().postDelayed(
                            NPStringFog.decode(""),
                            flushTask,
                            500L
                    );
                }
            }
        }
    }

    private void scheduleDrain() {
        BaseTask task = new BaseTask() {
            @Override
            public void execute() {
                flushing.set(true);
                try {
                    List<Bundle> batch = new ArrayList<>();
                    Bundle item;
                    // Polls until the queue reports empty, so bundles offered while this loop runs
                    // are taken into the same batch.
                    while ((item = queue.poll()) != null) {
                        batch.add(item);
                        pendingCount.decrementAndGet();
                    }
                    // An empty batch skips writeBundles, so no file read or write happens.
                    if (!batch.isEmpty()) {
                        writeBundles(batch);
                    }
                } finally {
                    // Cleared in finally so that an exception in writeBundles cannot leave the
                    // flag stuck and block every later drain.
                    flushing.set(false);
                }
            }
        };
        TaskExecutor.submit(NPStringFog.decode(""), task);
    }

    /**
     * Does nothing when disabled. Otherwise it submits a task that reports the cached file only if
     * isExpired says an hour has passed since the last stored report time.
     */
    public void flush() {
        boolean value = enabled.get();
        Logger2.debug(NPStringFog.decode(""), NPStringFog.decode("") + value);
        if (!value) {
            return;
        }
        BaseTask task = new BaseTask() {
            @Override
            public void execute() {
                try {
                    if (null == context) {
                        Logger2.debug(NPStringFog.decode(""), NPStringFog.decode(""));
                        return;
                    }
                    if (isExpired()) {
                        // Copying and then deleting the main file means writeBundles starts a
                        // fresh file, while only the temp copy is read and reported below.
                        FileStore.copyFile(CACHE_CUSTOM_EVENT_FILE, CACHE_CUSTOM_EVENT_FILE_TEMP);
                        FileStore.deleteByName(CACHE_CUSTOM_EVENT_FILE);
                        Logger2.debug(NPStringFog.decode(""), NPStringFog.decode(""));
                        JSONObject wholeObject = FileStore.readJsonObject(CACHE_CUSTOM_EVENT_FILE_TEMP);
                        Logger2.debug(NPStringFog.decode(""), NPStringFog.decode("") + wholeObject);
                        if (null == wholeObject) {
                            wholeObject = new JSONObject();
                        }
                        JSONArray eventRecord = wholeObject.optJSONArray(NPStringFog.decode(""));
                        if (null == eventRecord) {
                            eventRecord = new JSONArray();
                        }
                        // An empty record array returns here without updating the report time and
                        // without deleting the temp file.
                        if (0 == eventRecord.length()) {
                            Logger2.debug(NPStringFog.decode(""), NPStringFog.decode(""));
                            return;
                        }
                        ArrayList<JSONArray> eventRecordList = splitIntoBatches(eventRecord);
                        if (null != eventRecordList && !eventRecordList.isEmpty()) {
                            int size = eventRecordList.size();
                            for (int index = 0; index < size; index++) {
                                JSONObject item = new JSONObject();
                                JSONArray eventRecordArray = eventRecordList.get(index);
                                // The batch position is one-based and sent together with the batch
                                // count. For example, three batches go out as 1 of 3, 2 of 3 and 3
                                // of 3, each with its own random UUID.
                                item.put(NPStringFog.decode(""), index + 1);
                                item.put(NPStringFog.decode(""), size);
                                item.put(NPStringFog.decode(""), eventRecordArray);
                                item.put(NPStringFog.decode(""), UUID.randomUUID().toString());
                                cn.jiguang.aa.b_2.a(context, item, NPStringFog.decode(""));
                            }
                            // The report time is stored only after every batch has been passed on.
                            // Because of this, isExpired stays false for the next hour.
                            PreferenceStore.putValues(
                                    context,
                                    new Setting[]{Setting.eventReportTime()
                                            .setDefaultValue(Long.valueOf(System.currentTimeMillis()))}
                            );
                            FileStore.deleteByName(CACHE_CUSTOM_EVENT_FILE_TEMP);
                        }
                    } else {
                        Logger2.debug(NPStringFog.decode(""), NPStringFog.decode(""));
                    }
                } catch (Throwable ignore) {
                }
            }
        };
        TaskExecutor.submit(NPStringFog.decode(""), task);
    }

    // Splits the records into batches of at most 102400 bytes each
    private static ArrayList<JSONArray> splitIntoBatches(JSONArray data) {
        if (null == data || 0 == data.length()) {
            return null;
        }
        try {
            int maxBytes = 100 * 1024;
            JSONArray batch = new JSONArray();
            ArrayList<JSONArray> list = new ArrayList<>();
            int batchSize = 0;
            int total = data.length();
            for (int i = 0; i < total; i++) {
                JSONObject obj = data.optJSONObject(i);
                if (null != obj && 0 != obj.length()) {
                    // Size is measured in encoded bytes of the object's JSON text, not in
                    // characters. An unknown charset name raises UnsupportedEncodingException,
                    // which is caught below.
                    byte[] itemBytes = obj.toString().getBytes(NPStringFog.decode(""));
                    int itemSize = itemBytes.length;
                    batchSize += itemSize;
                    if (batchSize > maxBytes) {
                        // Prevents an empty batch from being added when the very first object
                        // already exceeds the limit.
                        if (batch.length() > 0) {
                            list.add(batch);
                        }
                        batch = new JSONArray();
                        batch.put(obj);
                        batchSize = itemSize;
                    } else {
                        batch.put(obj);
                    }
                }
            }
            if (batch.length() > 0) {
                list.add(batch);
            }
            return list;
        } catch (UnsupportedEncodingException e) {
            Logger2.warn(NPStringFog.decode(""), NPStringFog.decode("") + e.getMessage());
            return null;
        } catch (Throwable e) {
            ErrorLogger.report(e, new StringBuilder(NPStringFog.decode("")), NPStringFog.decode(""));
            return null;
        }
    }

    private boolean isExpired() {
        long lastRecordTime = PreferenceStore.getConfig(context, Setting.eventReportTime());
        long currentTimeMillis = System.currentTimeMillis();
        // The limit is 60 * 60 * 1000 = 3,600,000 ms. Using the absolute difference means a clock
        // set back by an hour or more also counts as expired.
        if (Math.abs(currentTimeMillis - lastRecordTime) >= 60 * 60 * 1000) {
            return true;
        }
        return false;
    }

    private static final String CACHE_CUSTOM_EVENT_FILE = NPStringFog.decode("");
    private static final String CACHE_CUSTOM_EVENT_FILE_TEMP = NPStringFog.decode("");

    // Convenience helper for string-coded events
    public void recordEvent(String eventCode, String label) {
        try {
            // Builds a bundle holding the event code and the label under two keys and queues it.
            // Any throwable is swallowed.
            Bundle bundle = new Bundle();
            bundle.putString(NPStringFog.decode(""), eventCode);
            bundle.putString(NPStringFog.decode(""), label);
            enqueue(bundle);
        } catch (Throwable ignore) {
        }
    }

    /**
     * Stores a reduced copy (see copyBundle) and the current time. Both are static, so they are
     * shared by every call to isDuplicate.
     */
    private void saveLastBundle(Bundle bundle) {
        lastBundle = copyBundle(bundle);
        lastBundleTime = System.currentTimeMillis();
    }

    /**
     * Nested bundles are compared recursively and all other values with equals. The size check
     * together with the per-key loop makes bundles with different keys unequal.
     */
    private boolean bundlesEqual(Bundle b1, Bundle b2) {
        if (b1 == b2) return true;
        if (b1 == null || b2 == null) return false;
        if (b1.size() != b2.size()) return false;
        for (String key : b1.keySet()) {
            Object v1 = b1.get(key);
            Object v2 = b2.get(key);
            if (v1 == null) {
                if (v2 != null) return false;
                continue;
            }
            if (v1 instanceof Bundle) {
                if (!(v2 instanceof Bundle) || !bundlesEqual((Bundle) v1, (Bundle) v2)) {
                    return false;
                }
            } else {
                if (!v1.equals(v2)) return false;
            }
        }
        return true;
    }

    /**
     * Copies only three string entries. Duplicate checks therefore compare bundles on these fields
     * alone and ignore any other keys.
     */
    private Bundle copyBundle(Bundle bundle) {
        Bundle copy = new Bundle();
        copy.putString(NPStringFog.decode(""), bundle.getString(NPStringFog.decode("")));
        copy.putString(NPStringFog.decode(""), bundle.getString(NPStringFog.decode("")));
        copy.putString(NPStringFog.decode(""), bundle.getString(NPStringFog.decode("")));
        return copy;
    }

    // Bumps the counter of this event id in the stat string, or appends a new entry for it
    private JSONObject mergeRecord(JSONObject eventRecord, Bundle bundle) {
        if (null == eventRecord) {
            eventRecord = new JSONObject();
        }
        JSONObject jsonObject = eventRecord;

        try {
            String eventId = bundle.getString(NPStringFog.decode(""));
            if (!TextUtils.isEmpty(eventId)) {
                String eventStatFlag = bundle.getString(NPStringFog.decode(""));
                String eventCustomValue = bundle.getString(NPStringFog.decode(""));

                // An existing stat string is rebuilt entry by entry: each entry is split into a
                // name and a count. The entry matching eventId has its count raised by one, and
                // all other entries keep their counts. For example, with A at 2 and B at 1, event
                // B gives A 2 and B 2, while event C leaves both unchanged and appends a new entry
                // for C.
                if (jsonObject.has(NPStringFog.decode(""))) {
                    String eventStatData = jsonObject.optString(NPStringFog.decode(""));
                    String[] arr = eventStatData.split(NPStringFog.decode(""));
                    StringBuilder sb = new StringBuilder();
                    boolean flag = false;
                    for (int i = 0; i < arr.length; i++) {
                        String[] innerArray = arr[i].split(NPStringFog.decode(""));
                        String eventName = innerArray[0];
                        // A malformed count makes Integer.valueOf throw. The catch below then
                        // returns the record unchanged, because the puts come later.
                        int num = Integer.valueOf(innerArray[1]);
                        sb.append(eventName).append(NPStringFog.decode(""));
                        if (eventId.equals(eventName)) {
                            flag = true;
                            sb.append(++num);
                        } else {
                            sb.append(num);
                        }
                        if (i != arr.length - 1) {
                            sb.append(NPStringFog.decode(""));
                        }
                    }

                    if (!flag) {
                        sb.append(NPStringFog.decode("")).append(eventId).append(NPStringFog.decode(""));
                    }

                    eventId = sb.toString();

                } else {
                    // A record with no stat string yet starts with the id followed by a fixed
                    // suffix.
                    eventId += NPStringFog.decode("");
                }

                jsonObject.put(NPStringFog.decode(""), eventId);
                jsonObject.put(NPStringFog.decode(""), eventStatFlag);
                // If the custom value is null or not valid JSON, this put throws after the two
                // puts above have already been applied. The partly updated record is still
                // returned.
                jsonObject.put(NPStringFog.decode(""), new JSONObject(eventCustomValue));
            }
        } catch (Throwable ignore) {
        }
        return jsonObject;
    }

    /**
     * Changes only the in-memory flag. Bundles already queued still drain and are written.
     */
    public void setEnabled(boolean enable) {
        enabled.set(enable);
        Logger2.debug(NPStringFog.decode(""), NPStringFog.decode("") + enabled.get() + NPStringFog.decode("") + enable);
    }

    private Context context = ContextProvider.getContext();
    private static Bundle lastBundle;
    private static long lastBundleTime;
    /**
     * Window in milliseconds within which isDuplicate treats an equal bundle as a repeat.
     */
    private static final int DUPLICATE_INTERVAL = 300;
    private static HashMap<Integer, String> KEY_ARRAY_MAP = new HashMap<>();
    private static List<String> errorKeyArray = new ArrayList<>();

    /**
     * Reads the record file once, merges every bundle into its record array, and writes the file
     * once at the end. An exception anywhere skips the write, and the drained bundles in this call
     * are not stored.
     */
    private void writeBundles(List<Bundle> bundles) {
        if (context == null || bundles == null || bundles.isEmpty()) {
            return;
        }
        try {
            JSONObject eventRecordObject;

            // 读取对象
            eventRecordObject = FileStore.readJsonObject(CACHE_CUSTOM_EVENT_FILE);

            if (null == eventRecordObject) {
                eventRecordObject = new JSONObject();
            }

            for (Bundle bundle : bundles) {
                if (null == bundle) {
                    continue;
                }
                // 读取列表
                JSONArray eventRecord = eventRecordObject.optJSONArray(NPStringFog.decode(""));
                if (null == eventRecord) {
                    eventRecord = new JSONArray();
                }
                String eventId = bundle.getString(NPStringFog.decode(""));
                if (TextUtils.isEmpty(eventId)) {
                    continue;
                }
                // Only one specific event id is checked for duplicates. Repeats of it within
                // DUPLICATE_INTERVAL are skipped.
                if (eventId.equals(NPStringFog.decode("")) && isDuplicate(bundle)) {
                    continue;
                }

                JSONObject eventRecordItem = null;
                int eventRecordLength = eventRecord.length();
                for (int index = 0; index < eventRecordLength; index++) {
                    // A non-object element here makes the cast throw, which ends the whole method
                    // before the file is written.
                    JSONObject existingItem = (JSONObject) eventRecord.get(index);
                    if (null == existingItem) {
                        continue;
                    }
                    String id = existingItem.optString(NPStringFog.decode(""));
                    if (TextUtils.isEmpty(id) || !id.equals(eventId)) {
                        continue;
                    }
                    // For that same specific id, a record matches only when its stored custom
                    // value equals the bundle's custom value; otherwise the search goes on. For
                    // every other id, the first record with the same id matches.
                    if (eventId.equals(NPStringFog.decode("")) &&
                            existingItem.has(NPStringFog.decode(""))) {

                        String customId = bundle.getString(NPStringFog.decode(""));
                        String oldCustom = existingItem.getString(NPStringFog.decode(""));
                        if (!TextUtils.isEmpty(customId)
                                && !TextUtils.isEmpty(oldCustom)
                                && oldCustom.equals(customId)) {
                            eventRecordItem = mergeRecord(existingItem, bundle);
                            // Removing the old record and putting the merged one at the end moves
                            // each updated record to the tail of the array.
                            eventRecord.remove(index);
                            break;
                        } else {
                            continue;
                        }
                    }
                    eventRecordItem = mergeRecord(existingItem, bundle);
                    eventRecord.remove(index);
                    break;
                }
                // When no record matched, a new one is built from the bundle alone.
                if (null == eventRecordItem) {
                    eventRecordItem = mergeRecord(null, bundle);
                }

                eventRecord.put(eventRecordItem);
                eventRecordObject.put(NPStringFog.decode(""), eventRecord);
            }

            FileStore.writeJsonObject(CACHE_CUSTOM_EVENT_FILE, eventRecordObject);
            Logger2.debug(NPStringFog.decode(""), NPStringFog.decode("") + eventRecordObject);
        } catch (Throwable ignore) {
        }
    }

    /**
     * Example: equal bundles at 1000 ms and 1200 ms are a duplicate, because 200 < 300, and
     * lastBundleTime stays at 1000. A third at 1350 ms is 350 ms later, so it is kept and becomes
     * the new reference.
     */
    private boolean isDuplicate(Bundle bundle) {
        if (lastBundle == null) {
            saveLastBundle(bundle);
            return false;
        }
        Bundle currentBundle = copyBundle(bundle);
        long currentTime = System.currentTimeMillis();
        if (bundlesEqual(lastBundle, currentBundle) &&
                currentTime - lastBundleTime < DUPLICATE_INTERVAL) {
            return true;
        } else {
            saveLastBundle(bundle);
            return false;
        }
    }

    /**
     * Behaves exactly like recordEvent(int): the code becomes a decimal string with the same fixed
     * label.
     */
    public void recordEventCodeAlt(int eventCode) {
        recordEvent("" + eventCode, NPStringFog.decode(""));
    }
}
