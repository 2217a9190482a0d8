/*
 * Times wall-clock intervals and keeps a running count, mean, minimum and maximum, either plain or
 * with per-label occurrence counts, then persists them as JSON. startTiming hands out an id and
 * stores its start time in a process-wide map. endTiming or endSimpleTiming removes that id, feeds
 * the elapsed milliseconds into recordSample or recordStat, and calls scheduleReport, which delays
 * the file write by 2 seconds. While any start is pending, a static task sweeps the map and drops
 * starts older than ten minutes. loadFromStorage reads the counters back in the same count, stats
 * and label-stats layout that buildContent emits.
 */
package cn.jiguang.timing;

import android.content.Context;

import cn.jiguang.core.BaseRecord;
import cn.jiguang.crypto.FileStore;
import cn.jiguang.crypto.TaskScheduler;
import cn.jiguang.log2.Logger2;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * buildContent supplies the JSON body of this BaseRecord; subclasses choose only the share key,
 * category and timeout.
 */
public class TimingReporter extends BaseRecord {
    /**
     * Guards count, stats and labelStats inside recordSample and recordStat; the static start map
     * is guarded by its own monitor instead.
     */
    protected final Object lock = new Object();
    /**
     * Storage name for the persisted record; scheduleReport, isStored and loadFromStorage do
     * nothing and return false when it is null or empty.
     */
    protected String key;
    /**
     * Static, so an id started through one reporter can be ended through any other instance; every
     * access synchronizes on the map itself.
     */
    private static final Map<Long, Long> startTimes = new HashMap<>();
    /**
     * Incremented only inside the start map's monitor in startTiming, so ids are distinct within
     * the process and the first one is 1.
     */
    private static long nextId = 0;
    /**
     * Scheduler task key for this instance's pending report; it adds the identity hash so
     * reporters sharing a key get different task keys.
     */
    private String uniqueKey;
    /**
     * Total samples from both recordSample and recordStat. For example, three recordStat calls and
     * two recordSample calls give 5, while stats and labelStats hold 3 and 2.
     */
    private int count;
    /**
     * Created on the first recordStat call or on a load, so it is null until then.
     */
    private TimingReporter.RunningStats stats;
    /**
     * Created on the first recordSample call or on a load, so it is null until then.
     */
    private TimingReporter.LabelStats labelStats;

    public long recordElapsed(long elapsedTime) {
        Logger2.info(NPStringFog.decode(""), NPStringFog.decode(""));
        return 0L;
    }

    /**
     * Records the interval into labelStats under the label's string form and returns the elapsed
     * milliseconds. It returns 0 for a non-positive id, or for one that is unknown, already ended
     * or removed by the expiry sweep.
     */
    public long endTiming(long id, int label, String tag) {
        if (id <= 0L) {
            Logger2.debug(NPStringFog.decode(""), NPStringFog.decode(""));
            return 0L;
        }

        Map<Long, Long> map = getStartTimes();
        Long startTs;
        boolean mapEmpty;
        // The remove and the emptiness check share one lock, so mapEmpty reflects the state right
        // after this removal.
        synchronized (map) {
            startTs = (Long) map.remove(id);
            mapEmpty = map.isEmpty();
        }

        // No starts remain pending, so the periodic cleanup task has nothing left to sweep.
        if (mapEmpty) {
            cancelCleanup();
        }

        if (startTs == null) {
            Logger2.info(NPStringFog.decode(""), NPStringFog.decode("") + id);
            return 0L;
        } else {
            long endTime = System.currentTimeMillis();
            long elapsed = endTime - startTs;
            // The label arrives in recordSample's second parameter and is counted there as a
            // string key.
            recordSample(elapsed, label);
            // Each completed sample restarts the 2-second report delay.
            scheduleReport();
            return elapsed;
        }
    }

    /**
     * Writes each entry as name, separator, count, and joins entries with another separator.
     * HashMap iteration order is unspecified, so entry order can differ between calls. A null or
     * empty map gives "".
     */
    public String encodeCounts(Map<String, Integer> map) {
        if (map != null && !map.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            boolean first = true;
            Iterator iterator = map.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry<String, Integer> entry = (Map.Entry) iterator.next();
                if (!first) {
                    builder.append(NPStringFog.decode(""));
                }

                builder.append((String) entry.getKey());
                builder.append(NPStringFog.decode(""));
                builder.append((Integer) entry.getValue());
                first = false;
            }

            return builder.toString();
        } else {
            return "";
        }
    }

    /**
     * Reverses encodeCounts; String.split treats each separator as a regex. A later duplicate name
     * overwrites an earlier one. Null or empty text gives an empty map, and an unexpected failure
     * is logged and returns the entries parsed so far.
     */
    public Map<String, Integer> decodeCounts(String hotpotClassCountText) {
        Map<String, Integer> map = new HashMap<>();
        if (hotpotClassCountText != null && !hotpotClassCountText.isEmpty()) {
            try {
                String[] entries = hotpotClassCountText.split(NPStringFog.decode(""));
                String[] parts = entries;
                int rowCount = entries.length;

                for (int i = 0; i < rowCount; ++i) {
                    String row = parts[i];
                    if (row != null && !row.isEmpty()) {
                        String[] kv = row.split(NPStringFog.decode(""));
                        // A row that does not split into exactly two parts is skipped; a name
                        // containing the pair separator splits into more parts and is lost this
                        // way.
                        if (kv.length == 2) {
                            String name = kv[0];

                            try {
                                int count = Integer.parseInt(kv[1]);
                                map.put(name, count);
                            } catch (NumberFormatException e) {
                                Logger2.info(NPStringFog.decode(""), NPStringFog.decode("") + name);
                            }
                        }
                    }
                }

                return map;
            } catch (Throwable e) {
                Logger2.error(NPStringFog.decode(""), NPStringFog.decode("").concat(hotpotClassCountText), e);
            }
        }

        return map;
    }

    @Override
    public JSONObject buildContent() {
        // Returns null when no samples have been recorded since construction, load or setCount;
        // the report task logs this and writes nothing.
        if (count <= 0) {
            return null;
        } else {
            JSONObject root = new JSONObject();

            try {
                root.put(NPStringFog.decode(""), count);
                if (stats != null) {
                    JSONObject statsObj = new JSONObject();
                    statsObj.put(NPStringFog.decode(""), RunningStats.getCount(stats));
                    statsObj.put(NPStringFog.decode(""), RunningStats.getMean(stats));
                    statsObj.put(NPStringFog.decode(""), RunningStats.getMin(stats));
                    statsObj.put(NPStringFog.decode(""), RunningStats.getMax(stats));
                    root.put(NPStringFog.decode(""), statsObj);
                }

                if (labelStats != null) {
                    JSONObject labelStatsObj = new JSONObject();
                    labelStatsObj.put(NPStringFog.decode(""), LabelStats.getCount(labelStats));
                    labelStatsObj.put(NPStringFog.decode(""), LabelStats.getMean(labelStats));
                    labelStatsObj.put(NPStringFog.decode(""), LabelStats.getMin(labelStats));
                    labelStatsObj.put(NPStringFog.decode(""), LabelStats.getMax(labelStats));
                    // The labels field is left out when there are no labels; loadFromStorage then
                    // installs an empty map.
                    if (LabelStats.getLabels(labelStats) != null && !LabelStats.getLabels(labelStats).isEmpty()) {
                        labelStatsObj.put(NPStringFog.decode(""), encodeCounts(LabelStats.getLabels(labelStats)));
                    }

                    root.put(NPStringFog.decode(""), labelStatsObj);
                }

                return root;
            } catch (JSONException e) {
                Logger2.info(NPStringFog.decode(""), NPStringFog.decode("") + e.getMessage());
                return null;
            }
        }
    }

    /**
     * Replaces the total directly; a value of 0 or less makes buildContent return null.
     */
    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Adds one sample to labelStats with an incremental mean. With mean 100 after one sample, a
     * sample of 150 gives 100 + 50/2 = 125. Integer division truncates, so with mean 100 and a
     * third sample of 101 the mean stays 100.
     */
    public void recordSample(long elapsedTime, int roundTripTime) {
        synchronized (lock) {
            ++count;
            // 如果labelStats为null，则初始化labelStats
            if (labelStats == null) {
                labelStats = new TimingReporter.LabelStats();
            }

            // 更新labelStats的count
            int newCount = LabelStats.getCount(labelStats) + 1;
            LabelStats.setCount(labelStats, newCount);

            // 更新labelStats的mean
            long currentMin = LabelStats.getMean(labelStats);
            long newMin = currentMin + (elapsedTime - currentMin) / (long) newCount;
            LabelStats.setMean(labelStats, newMin);

            // 更新labelStats的min和max
            if (newCount == 1 || elapsedTime < LabelStats.getMin(labelStats)) {
                LabelStats.setMin(labelStats, elapsedTime);
            }

            if (newCount == 1 || elapsedTime > LabelStats.getMax(labelStats)) {
                LabelStats.setMax(labelStats, elapsedTime);
            }

            // 添加int型标签
            labelStats.addLabel(String.valueOf(roundTripTime));
        }
    }

    public void setLabelStats(TimingReporter.LabelStats labelStats) {
        this.labelStats = labelStats;
    }

    public void setStats(TimingReporter.RunningStats stats) {
        this.stats = stats;
    }

    /**
     * key is the category alone, or the timeout, a separator and the category when the timeout is
     * positive; for example, timeout 30 gives "30", the separator, then the category. A null
     * category with a timeout of 0 leaves key null, which disables reporting, deleting and
     * loading.
     */
    public TimingReporter(Context appContext, String sharedKey, String category, long timeout) {
        super(appContext, sharedKey);
        // 如果传入的 timeout 大于0，将其作为键的前缀
        if (timeout > 0L) {
            this.key =  timeout+NPStringFog.decode("")+ category;
        } else {
            // 否则直接使用基础键
            this.key =  category;
        }

        // 创建唯一标识符，加入对象哈希码以确保唯一性
        this.uniqueKey = NPStringFog.decode("") + this.key + NPStringFog.decode("") + System.identityHashCode(this);
    }

    /**
     * Public entry point to the expiry sweep, called by the periodic task; it does nothing when no
     * starts are pending.
     */
    public static void cleanupExpired() {
        removeExpiredStarts();
    }

    /**
     * Returns the live shared map, not a copy, so callers must synchronize on it as every method
     * here does.
     */
    public static Map getStartTimes() {
        return startTimes;
    }

    /**
     * Called from startTiming when the first start enters an empty map. It replaces any task
     * pending under the cleanup key, then posts one that sweeps every 300000 ms (five minutes).
     * That task reposts itself while starts remain and stops once the map is empty.
     */
    private static void schedulePeriodicCleanup() {
        TaskScheduler scheduler = TaskScheduler.getInstance();
        String cleanupTaskKey = NPStringFog.decode("");

        if (scheduler.hasPendingTask(cleanupTaskKey)) {
            scheduler.cancelTask(cleanupTaskKey);
        }

        Runnable cleanupTask = new Runnable() {
            @Override
            public void run() {
                TimingReporter.cleanupExpired();

                // Checks emptiness under the map's monitor, matching every other access to the
                // shared map.
                synchronized (TimingReporter.getStartTimes()) {
                    if (!TimingReporter.getStartTimes().isEmpty()) {
                        scheduler.postDelayed(NPStringFog.decode(""), this, 300000L);
                    } else {
                        Logger2.debug(NPStringFog.decode(""), NPStringFog.decode(""));
                    }
                }

            }
        };
        scheduler.postDelayed(cleanupTaskKey, cleanupTask, 300000L);
        Logger2.debug(NPStringFog.decode(""), NPStringFog.decode(""));
    }

    /**
     * Does nothing if no task is pending under the cleanup key.
     */
    private static void cancelCleanup() {
        TaskScheduler scheduler = TaskScheduler.getInstance();
        String cleanupTaskKey = NPStringFog.decode("");
        if (scheduler.hasPendingTask(cleanupTaskKey)) {
            scheduler.cancelTask(cleanupTaskKey);
            Logger2.debug(NPStringFog.decode(""), NPStringFog.decode(""));
        }

    }

    /**
     * Drops starts older than 600000 ms (ten minutes); endTiming then returns 0 for those ids. A
     * start swept 11 minutes later has 660000 > 600000 and is removed; one at exactly 600000
     * stays, because the comparison is strict.
     */
    private static void removeExpiredStarts() {
        long currentTime = System.currentTimeMillis();
        long expirationThreshold = 600000L;
        Map<Long, Long> map = getStartTimes();
        int removedCount = 0;
        synchronized (map) {
            if (map.isEmpty()) {
                return;
            }

            // Removing through the iterator avoids a ConcurrentModificationException while walking
            // the map.
            Iterator<Map.Entry<Long, Long>> iterator = map.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry<Long, Long> entry = (Map.Entry) iterator.next();
                long elapsedTime = currentTime - (Long) entry.getValue();
                if (elapsedTime > expirationThreshold) {
                    iterator.remove();
                    ++removedCount;
                    Logger2.debug(NPStringFog.decode(""), NPStringFog.decode("") + entry.getKey() + NPStringFog.decode("") + elapsedTime + NPStringFog.decode(""));
                }
            }
        }

        if (removedCount > 0) {
            Logger2.debug(NPStringFog.decode(""), NPStringFog.decode("") + removedCount + NPStringFog.decode(""));
        }

    }

    /**
     * Follows the same flow as endTiming, but records into the unlabeled stats through recordStat.
     */
    public long endSimpleTiming(long id) {
        if (id <= 0L) {
            Logger2.debug(NPStringFog.decode(""), NPStringFog.decode(""));
            return 0L;
        }

        Map<Long, Long> map = getStartTimes();
        Long startTs;
        boolean mapEmpty;
        synchronized (map) {
            startTs = (Long) map.remove(id);
            mapEmpty = map.isEmpty();
        }

        if (mapEmpty) {
            cancelCleanup();
        }

        if (startTs == null) {
            Logger2.info(NPStringFog.decode(""), NPStringFog.decode("") + id);
            return 0L;
        } else {
            long endTime = System.currentTimeMillis();
            long elapsed = endTime - startTs;
            recordStat(elapsed);
            scheduleReport();
            return elapsed;
        }
    }

    /**
     * Uses the same incremental mean, min and max as recordSample, on RunningStats and with no
     * label. Samples 10, 40 and 20 give means 10, 25 (10 + 30/2) and 24 (25 + (-5)/3, truncated),
     * min 10 and max 40.
     */
    public void recordStat(long elapsedTime) {
        synchronized (lock) {
            ++count;
            if (stats == null) {
                stats = new TimingReporter.RunningStats();
            }

            int newCount = RunningStats.getCount(stats) + 1;
            RunningStats.setCount(stats, newCount);
            long currenMean = RunningStats.getMean(stats);

            long newMean = currenMean + (elapsedTime - currenMean) / (long) newCount;
            RunningStats.setMean(stats, newMean);

            if (newCount == 1 || elapsedTime < RunningStats.getMin(stats)) {
                RunningStats.setMin(stats, elapsedTime);
            }

            if (newCount == 1 || elapsedTime > RunningStats.getMax(stats)) {
                RunningStats.setMax(stats, elapsedTime);
            }

        }
    }

    /**
     * Returns an id greater than 0, to be passed once to endTiming or endSimpleTiming; an id and
     * its start time are created together under the map's monitor.
     */
    public long startTiming() {
        Map<Long, Long> startTimesMap = getStartTimes();
        long newId;
        synchronized (startTimesMap) {
            newId = ++nextId;
            long startTs = System.currentTimeMillis();
            startTimesMap.put(newId, startTs);
            // A size of 1 means the map was empty before this put, so the cleanup task is started
            // again.
            if (startTimesMap.size() == 1) {
                schedulePeriodicCleanup();
            }
        }

        return newId;
    }

    public int getCount() {
        return count;
    }

    /**
     * Returns the live object, so changes to it appear in the next report.
     */
    public TimingReporter.RunningStats getStats() {
        return stats;
    }

    /**
     * Returns the live object, so changes to it appear in the next report.
     */
    public TimingReporter.LabelStats getLabelStats() {
        return labelStats;
    }

    /**
     * Cancels any report pending under uniqueKey and posts a new one 2000 ms out, so a burst of
     * samples produces a single write about 2 seconds after the last. It returns true when the
     * report is posted and false when key is null or empty.
     */
    public boolean scheduleReport() {
        if (key != null && !key.isEmpty()) {
            TaskScheduler scheduler = TaskScheduler.getInstance();
            if (scheduler.hasPendingTask(uniqueKey)) {
                scheduler.cancelTask(uniqueKey);
                Logger2.debug(NPStringFog.decode(""), NPStringFog.decode("") + key);
            }

            Runnable reportTask = new Runnable() {
                @Override
                public void run() {
                    try {
                        // toJson runs when the task fires, not when it is scheduled, so the write
                        // includes every sample recorded up to that moment.
                        JSONObject content = toJson();
                        if (content == null) {
                            Logger2.info(NPStringFog.decode(""), NPStringFog.decode(""));
                        } else if (FileStore.writeJsonObject(key, content)) {
                            Logger2.debug(NPStringFog.decode(""), NPStringFog.decode("") + key);
                        } else {
                            Logger2.info(NPStringFog.decode(""), NPStringFog.decode("") + key);
                        }
                    } catch (Throwable e) {
                        Logger2.error(NPStringFog.decode(""), NPStringFog.decode("") + e.getMessage(), e);
                    }

                }
            };
            scheduler.postDelayed(uniqueKey, reportTask, 2000L);
            Logger2.debug(NPStringFog.decode(""), NPStringFog.decode("") + key + NPStringFog.decode(""));
            return true;
        } else {
            Logger2.info(NPStringFog.decode(""), NPStringFog.decode(""));
            return false;
        }
    }

    /**
     * Deletes the stored record named by key and returns whether the deletion succeeded; it
     * returns false for a null or empty key or on any throwable.
     */
    public boolean isStored() {
        if (key != null && !key.isEmpty()) {
            try {
                boolean result = FileStore.deleteByName(key);
                if (result) {
                    Logger2.debug(NPStringFog.decode(""), NPStringFog.decode("") + key);
                } else {
                    Logger2.info(NPStringFog.decode(""), NPStringFog.decode("") + key);
                }

                return result;
            } catch (Throwable e) {
                Logger2.error(NPStringFog.decode(""), NPStringFog.decode("") + e.getMessage(), e);
                return false;
            }
        } else {
            Logger2.info(NPStringFog.decode(""), NPStringFog.decode(""));
            return false;
        }
    }

    /**
     * Restores counters from the record stored under key, where they sit in one nested object.
     * Missing numbers default to 0, and an absent stats or label object leaves the current field
     * unchanged. It returns true only after the nested object is found and read without error.
     */
    public boolean loadFromStorage() {
        if (key != null && !key.isEmpty()) {
            try {
                JSONObject data = FileStore.readJsonObject(key);
                if (data == null) {
                    Logger2.debug(NPStringFog.decode(""), NPStringFog.decode("") + key);
                    return false;
                }

                JSONObject json = data.optJSONObject(NPStringFog.decode(""));
                if (json == null) {
                    Logger2.info(NPStringFog.decode(""), NPStringFog.decode("") + key);
                    return false;
                }

                count = json.optInt(NPStringFog.decode(""), 0);
                JSONObject statsJson = json.optJSONObject(NPStringFog.decode(""));
                JSONObject labelStatsJson;
                if (statsJson != null) {
                    stats = new TimingReporter.RunningStats();
                    RunningStats.setCount(stats, statsJson.optInt(NPStringFog.decode(""), 0));
                    RunningStats.setMean(stats, statsJson.optLong(NPStringFog.decode(""), 0L));
                    RunningStats.setMin(stats, statsJson.optLong(NPStringFog.decode(""), 0L));
                    RunningStats.setMax(stats, statsJson.optLong(NPStringFog.decode(""), 0L));
                }

                labelStatsJson = json.optJSONObject(NPStringFog.decode(""));
                if (labelStatsJson != null) {
                    labelStats = new TimingReporter.LabelStats();
                    LabelStats.setCount(labelStats, labelStatsJson.optInt(NPStringFog.decode(""), 0));
                    LabelStats.setMean(labelStats, labelStatsJson.optLong(NPStringFog.decode(""), 0L));
                    LabelStats.setMin(labelStats, labelStatsJson.optLong(NPStringFog.decode(""), 0L));
                    LabelStats.setMax(labelStats, labelStatsJson.optLong(NPStringFog.decode(""), 0L));
                    String labelsText = labelStatsJson.optString(NPStringFog.decode(""), "");
                    // Empty labels text installs a fresh empty map, so a later addLabel starts
                    // counting from zero.
                    if (labelsText != null && !labelsText.isEmpty()) {
                        LabelStats.setLabels(labelStats, decodeCounts(labelsText));
                    } else {
                        LabelStats.setLabels(labelStats, new HashMap());
                    }
                }

                Logger2.debug(NPStringFog.decode(""), NPStringFog.decode("") + key);
                return true;
            } catch (Throwable e) {
                Logger2.error(NPStringFog.decode(""), NPStringFog.decode("") + e.getMessage(), e);
                return false;
            }
        } else {
            Logger2.info(NPStringFog.decode(""), NPStringFog.decode(""));
            return false;
        }
    }

    /**
     * Holds an aggregate plus a map from label string to occurrence count. The static setLabels
     * stores the given map as is, while the instance setLabels copies it into a new HashMap.
     */
    public static class LabelStats {
        private int count;
        private long mean;
        private long min;
        private long max;
        private Map<String, Integer> labels = new HashMap<>();

        public LabelStats() {
        }

        public int getCount() {
            return count;
        }

        public long getMean() {
            return mean;
        }

        public long getMin() {
            return min;
        }

        public long getMax() {
            return max;
        }

        public Map<String, Integer> getLabels() {
            return labels;
        }

        /**
         * The static accessors read and write the same fields as the instance ones; TimingReporter
         * uses them for every update.
         */
        public static int getCount(TimingReporter.LabelStats obj) {
            return obj.count;
        }

        public static long getMean(TimingReporter.LabelStats obj) {
            return obj.mean;
        }

        public static long getMin(TimingReporter.LabelStats obj) {
            return obj.min;
        }

        public static long getMax(TimingReporter.LabelStats obj) {
            return obj.max;
        }

        public static Map getLabels(TimingReporter.LabelStats obj) {
            return obj.labels;
        }

        public static int setCount(TimingReporter.LabelStats obj, int count) {
            obj.count = count;
            return count;
        }

        public static long setMin(TimingReporter.LabelStats obj, long min) {
            obj.min = min;
            return min;
        }

        public static long setMax(TimingReporter.LabelStats obj, long max) {
            obj.max = max;
            return max;
        }

        public static long setMean(TimingReporter.LabelStats obj, long mean) {
            obj.mean = mean;
            return mean;
        }

        public void setMin(long min) {
            this.min = min;
        }

        public void setMax(long max) {
            this.max = max;
        }

        public static Map setLabels(TimingReporter.LabelStats obj, Map labels) {
            obj.labels = labels;
            return labels;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setMean(long mean) {
            this.mean = mean;
        }

        /**
         * Creates the map if a null was stored through the static setLabels, then increments the
         * count, so a label's first occurrence stores 1.
         */
        public void addLabel(String label) {
            if (labels == null) {
                labels = new HashMap();
            }

            Integer value = (Integer) labels.get(label);
            Integer newCount;
            if (value == null) {
                newCount = 0;
            } else {
                newCount = value;
            }

            labels.put(label, newCount + 1);
        }

        /**
         * Copies the caller's map, so later changes to it do not reach this object; null installs
         * an empty map.
         */
        public void setLabels(Map<String, Integer> labels) {
            if (labels != null) {
                this.labels = new HashMap<>(labels);
            } else {
                this.labels = new HashMap();
            }

        }
    }

    /**
     * Unlabeled aggregate whose count, mean, min and max stay 0 until the first recordStat call or
     * a load.
     */
    public static class RunningStats {
        private int count;
        private long mean;
        private long min;
        private long max;

        public RunningStats() {
        }

        public int getCount() {
            return count;
        }

        public long getMean() {
            return mean;
        }

        public long getMin() {
            return min;
        }

        public long getMax() {
            return max;
        }

        /**
         * These static forms mirror the instance getters and setters and are the ones
         * TimingReporter uses.
         */
        public static int getCount(TimingReporter.RunningStats obj) {
            return obj.count;
        }

        public static long getMean(TimingReporter.RunningStats obj) {
            return obj.mean;
        }

        public static long getMin(TimingReporter.RunningStats obj) {
            return obj.min;
        }

        public static long getMax(TimingReporter.RunningStats obj) {
            return obj.max;
        }

        public static int setCount(TimingReporter.RunningStats obj, int count) {
            obj.count = count;
            return count;
        }

        public static long setMin(TimingReporter.RunningStats obj, long min) {
            obj.min = min;
            return min;
        }

        public static long setMax(TimingReporter.RunningStats obj, long max) {
            obj.max = max;
            return max;
        }

        public static long setMean(TimingReporter.RunningStats obj, long mean) {
            obj.mean = mean;
            return mean;
        }

        public void setMin(long min) {
            this.min = min;
        }

        public void setMax(long max) {
            this.max = max;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setMean(long mean) {
            this.mean = mean;
        }
    }
}
