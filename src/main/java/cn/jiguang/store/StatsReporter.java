/*
 * Once per process, snapshots the SDK's preferences and the size of their storage file, then
 * compares four stored encrypted fields with the entry held by ConfigCache and sends a metrics
 * event through ReportDispatcher when they differ. init queues scheduleReport on TaskExecutor
 * under SdkPrefs.lock. takeSnapshot copies every preference into a new HashMap inside that lock,
 * and report later runs on PendingEditReports' background runner without the lock, working only on
 * the copy. If the stored config cannot be read, nothing is sent. If it has no entry, an event
 * carrying the failure reason is sent instead.
 */
package cn.jiguang.store;

import android.content.Context;
import android.text.TextUtils;

import cn.jiguang.log.ErrorLogger;
import cn.jiguang.log2.Logger2;
import cn.jiguang.task.TaskExecutor;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

final class StatsReporter {
    /**
     * Set by the first init call, after which later calls return without queuing work.
     */
    private static volatile boolean initialized;
    /**
     * Set before the snapshot is attempted, so a snapshot that throws is not retried.
     */
    private static boolean snapshotTaken;

    // Returns 1 when equal, 0 when different, -1 or -2 when only one side is empty,
    // and -3 when the stored value cannot be decrypted.
    private static int compareField(Map<String, Object> values, String key, String expected, JSONArray fragmentedFields) {
        // A missing or non-String value counts as empty. For example, stored ciphertext that
        // decrypts to empty gives -3 and appends the key, while stored "5" checked against an
        // empty expected value gives -2.
        Object value = values.get(key);
        String encrypted = value instanceof String ? (String) value : "";
        String decrypted = TextUtils.isEmpty(encrypted) ? "" : SdkPrefs.decryptCached(encrypted);
        // Keys whose ciphertext is present but cannot be decrypted are collected in
        // fragmentedFields so the caller can report them together.
        if (!TextUtils.isEmpty(encrypted) && TextUtils.isEmpty(decrypted)) {
            fragmentedFields.put(key);
            return -3;
        }
        boolean currentEmpty = TextUtils.isEmpty(decrypted);
        boolean expectedEmpty = TextUtils.isEmpty(expected);
        if (currentEmpty && expectedEmpty) {
            return 1;
        }
        if (currentEmpty) {
            return -1;
        }
        if (expectedEmpty) {
            return -2;
        }
        return decrypted.equals(expected) ? 1 : 0;
    }

    public static void init(final Context context) {
        if (!initialized) {
            initialized = true;
            try {
                TaskExecutor.execute(NPStringFog.decode(""), new Runnable() {
                    @Override
                    public void run() {
                        // Holding SdkPrefs.lock keeps the preference copy in takeSnapshot from
                        // interleaving with other code that locks on the same object.
                        synchronized (SdkPrefs.lock) {
                            StatsReporter.scheduleReport(context);
                        }
                    }
                });
            } catch (Throwable th) {
                ErrorLogger.logThrowable(th, new StringBuilder(NPStringFog.decode("")), NPStringFog.decode(""));
            }
        }
    }

    /**
     * fileLength is -1 when the storage file did not exist at snapshot time.
     */
    public static void report(Context context, Map<String, Object> values, long fileLength) {
        String metricsUuid = NPStringFog.decode("");
        String metricsUuid3 = NPStringFog.decode("");
        String metricsUuid4 = NPStringFog.decode("");
        ConfigCache.Result2 outcome = ConfigCache.readStored(context);
        String metricsUuid5 = NPStringFog.decode("");
        if (!outcome.success) {
            Logger2.debug(metricsUuid5, NPStringFog.decode(""));
            return;
        }
        try {
            JSONObject metrics = new JSONObject();
            metrics.put(NPStringFog.decode(""), fileLength);
            Object fileTimestampValue = values.get(NPStringFog.decode(""));
            metrics.put(NPStringFog.decode(""), fileTimestampValue instanceof Integer ? ((Integer) fileTimestampValue).intValue() : -1);
            long longValue = values.get(metricsUuid) instanceof Long ? ((Long) values.get(metricsUuid)).longValue() : -1;
            metrics.put(NPStringFog.decode(""), longValue);
            ConfigCache.Entry record = outcome.entry;
            if (record == null) {
                // With no entry, the event carries the reason, followed by the separator and the
                // detail when a detail is present.
                cn.jiguang.event.ReportDispatcher.reportEventWithTag(context, NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode(""), outcome.fetcherTime, outcome.reason + (outcome.detail == null ? "" : metricsUuid4 + outcome.detail), null, metrics, null);
                return;
            }
            JSONArray fragmentedFields = new JSONArray();
            // A ttl of zero or less gives an empty expected value, so an empty stored field
            // compares as 1.
            int savedTimestampComparison = compareField(values, NPStringFog.decode(""), record.ttl > 0 ? String.valueOf(record.ttl) : "", fragmentedFields);
            int domainComparison2 = compareField(values, NPStringFog.decode(""), record.host, fragmentedFields);
            int pathComparison2 = compareField(values, NPStringFog.decode(""), record.path, fragmentedFields);
            int metricsUuidComparison = compareField(values, NPStringFog.decode(""), record.extra, fragmentedFields);
            // No event is sent when the timestamp key exists, the first three fields match, and
            // the fourth either matches or is empty only on the entry side; for example, results
            // 1, 1, 1, -2 return here.
            if (fileTimestampValue != null && savedTimestampComparison == 1 && domainComparison2 == 1 && pathComparison2 == 1 && (metricsUuidComparison == 1 || metricsUuidComparison == -2)) {
                Logger2.debug(metricsUuid5, new StringBuilder(metricsUuid3).append(metricsUuidComparison).toString());
                return;
            }
            metrics.put(NPStringFog.decode(""), savedTimestampComparison);
            metrics.put(NPStringFog.decode(""), domainComparison2);
            metrics.put(NPStringFog.decode(""), pathComparison2);
            metrics.put(NPStringFog.decode(""), metricsUuidComparison);
            if (fragmentedFields.length() > 0) {
                metrics.put(NPStringFog.decode(""), fragmentedFields);
            }
            String uuidStatusKey = NPStringFog.decode("");
            String uuidStatus;
            // Otherwise the stored Long is compared with record.delay; for example, a missing Long
            // gives -1, and against a delay of 5 it takes the "less than" branch.
            if (fileTimestampValue == null) {
                uuidStatus = NPStringFog.decode("");
            } else {
                long savedTimestamp = record.delay;
                if (longValue == savedTimestamp) {
                    uuidStatus = NPStringFog.decode("");
                } else if (longValue < savedTimestamp) {
                    uuidStatus = NPStringFog.decode("");
                } else {
                    uuidStatus = NPStringFog.decode("");
                }
            }
            metrics.put(uuidStatusKey, uuidStatus);
            metrics.put(NPStringFog.decode(""), record.version);
            metrics.put(NPStringFog.decode(""), record.delay);
            metrics.put(NPStringFog.decode(""), record.token);
            metrics.put(NPStringFog.decode(""), record.startTime);
            metrics.put(NPStringFog.decode(""), record.endTime);
            // Milliseconds elapsed since the entry's endTime, measured when the report runs rather
            // than when the snapshot was taken.
            metrics.put(NPStringFog.decode(""), System.currentTimeMillis() - record.endTime);
            cn.jiguang.event.ReportDispatcher.reportEventWithTag(context, NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode(""), outcome.fetcherTime, null, null, metrics, null);
        } catch (Throwable th) {
            ErrorLogger.logThrowable(th, new StringBuilder(NPStringFog.decode("")), metricsUuid5);
        }
    }

    public static void scheduleReport(Context context) {
        final Snapshot snapshot = takeSnapshot(context);
        if (snapshot != null) {
            final Context context2 = context;
            // The report runs later on a separate background runner, outside SdkPrefs.lock, using
            // the values captured in the snapshot.
            cn.jiguang.e.PendingEditReports.runInBackground(new Runnable() {
                @Override
                public void run() {
                    StatsReporter.report(context2, snapshot.values, snapshot.fileLength);
                }
            });
        }
    }

    private static Snapshot takeSnapshot(Context context) {
        if (snapshotTaken) {
            return null;
        }
        snapshotTaken = true;
        try {
            File file = SdkPrefs.getStorageFile(context, NPStringFog.decode(""));
            // The preference map is copied, so later edits do not change what is reported; a
            // missing file is recorded as length -1.
            return new Snapshot(new HashMap(SdkPrefs.getPrefs(context).getAll()), file.exists() ? file.length() : -1);
        } catch (Throwable th) {
            ErrorLogger.logThrowable(th, new StringBuilder(NPStringFog.decode("")), NPStringFog.decode(""));
            return null;
        }
    }

    /**
     * Carries the copied preference map and the file length from takeSnapshot to report.
     */
    public static final class Snapshot {
        final long fileLength;
        final Map<String, Object> values;

        public Snapshot(Map<String, Object> values2, long fileLength2) {
            this.values = values2;
            this.fileLength = fileLength2;
        }
    }
}
