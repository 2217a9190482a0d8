/*
 * Tracks pending configuration edits by session id and reports their outcome once a result
 * arrives. saveRecord and saveOptOut store the edit's details in a bounded shared map, then run
 * the matching ConfigCache update on a background executor. reportResult later looks up the
 * session id, removing or just reading the entry, and decides whether to send a report. Reports
 * are JSON built from the cache entry, the ConfigCache entry and free storage. Access to the
 * shared map is synchronized on the map itself.
 */
package cn.jiguang.e;

import android.content.Context;

import cn.jiguang.event.ReportDispatcher;
import cn.jiguang.store.ConfigCache;
import cn.jiguang.store.SdkPrefs;
import cn.jiguang.task.TaskExecutor;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public final class PendingEditReports {
    // Keeps at most 32 pending entries; the oldest one is dropped first.
    private static final Map<String, a_2> a = new LinkedHashMap<String, a_2>() {
            @Override public boolean removeEldestEntry(Map.Entry<String, a_2> eldest) {
                return this.size() > 32;
            }
        };

    /**
     * Always removes the entry and reports it when it was present, with -1 for completion time and
     * latency. A null failure message is passed through unchanged here.
     */
    public static void reportResult(Context context, ConfigCache.Entry entry, int resultCode, boolean success, String failureMessage, String rawCmd) {
        a_2 cacheEntry;
        synchronized(a) {
            cacheEntry = a.remove(entry.token);
        }

        if (cacheEntry != null) {
            report(context, entry, cacheEntry, resultCode, success, success ? NPStringFog.decode("") : failureMessage, rawCmd, -1L, -1L);
        }
    }

    /**
     * With commit false the entry stays in the map, so a later committing call can still report
     * it.
     */
    public static void reportResult(Context context, ConfigCache.Entry entry, int resultCode, boolean success, String failureMessage, String rawCmd, boolean commit, long completedAt, long latency) {
        a_2 cacheEntry;
        synchronized(a) {
            cacheEntry = commit ? a.remove(entry.token) : a.get(entry.token);
        }

        if (cacheEntry != null) {
            // A non-zero result code is only reported when the entry is removed.
            boolean shouldReport = commit;
            // With result 0 the commit flag is ignored. For example, commit false, success true
            // and b true gives no report, while b false or success false always reports.
            if (resultCode == 0) {
                shouldReport = false;
                if (!cacheEntry.b) {
                    shouldReport = true;
                }

                if (!success) {
                    shouldReport = true;
                }
            }

            if (shouldReport) {
                // Success always uses a fixed message; a failure with no message gets a fixed
                // fallback so the report never carries null.
                String failure = failureMessage;
                if (success) {
                    failure = NPStringFog.decode("");
                } else if (failureMessage == null) {
                    failure = NPStringFog.decode("");
                }

                report(context, entry, cacheEntry, resultCode, success, failure, rawCmd, completedAt, latency);
            }
        }

    }

    /**
     * Any exception while building or sending the report is logged and not rethrown.
     */
    private static void report(Context context, ConfigCache.Entry entry, a_2 cacheEntry, int code, boolean success, String failure, String rawCmd, long completedAt, long latency) {
        String category = NPStringFog.decode("");
        try {
            JSONObject json = new JSONObject();
            json.put(NPStringFog.decode(""), entry.token);
            json.put(NPStringFog.decode(""), entry.startTime);
            json.put(NPStringFog.decode(""), cacheEntry.b ? 1 : 0);
            json.put(NPStringFog.decode(""), cacheEntry.c);
            json.put(NPStringFog.decode(""), entry.endTime);
            json.put(NPStringFog.decode(""), success ? 1 : 0);
            json.put(NPStringFog.decode(""), code);
            json.put(NPStringFog.decode(""), entry.version);
            json.put(NPStringFog.decode(""), completedAt);
            // Stays -1 when the free space of the files directory cannot be read.
            long storage = -1L;

            try {
                storage = context.getFilesDir().getUsableSpace();
            } catch (Throwable ignored) {
            }

            json.put(NPStringFog.decode(""), storage);
            // The tag ends with 1 or 0 from the entry's flag, plus an extra suffix only for
            // positive result codes.
            ReportDispatcher.reportEventWithTag(context, NPStringFog.decode(""), NPStringFog.decode(""), failure, latency, rawCmd, cacheEntry.a, json, new StringBuilder(category).append(cacheEntry.b ? 1 : 0).append(code > 0 ? NPStringFog.decode("") : "").toString());
        } catch (Throwable e) {
            cn.jiguang.a.LogHelpers.warnFailure(e, new StringBuilder(NPStringFog.decode("")), NPStringFog.decode(""));
        }

    }

    /**
     * The session id, start time and sequence are copied out of pending before scheduling, so the
     * background update does not read pending later.
     */
    public static void saveRecord(final Context context, SdkPrefs.PendingEdit pending, final long seq, final String fingerSha1, final String appAuth, final String cmdPkg, final long expires) {
        final String token = pending.sessionId;
        final long startTime = pending.startTime;
        final long version = pending.sequence;
        // The entry is stored before the update is scheduled, so it is already in the map when the
        // background task runs.
        track(pending);
        runInBackground(new Runnable() {
                @Override
                public void run() {
                    ConfigCache.updateRecord(context, seq, fingerSha1, appAuth, cmdPkg, expires, version, token, startTime);
                }
            });
    }

    /**
     * Same flow as saveRecord, but the background task updates the opt-out status instead of the
     * record fields.
     */
    public static void saveOptOut(final Context context, SdkPrefs.PendingEdit pending, final boolean status) {
        final String token = pending.sessionId;
        final long startTime = pending.startTime;
        final long version = pending.sequence;
        track(pending);
        runInBackground(new Runnable() {
                @Override
                public void run() {
                    ConfigCache.setOptOut(context, status, version, token, startTime);
                }
            });
    }

    /**
     * Re-saving an existing session id overwrites its values. It keeps the entry's place in the
     * map's insertion order, so eviction order does not change.
     */
    private static void track(SdkPrefs.PendingEdit pending) {
        synchronized(a) {
            a.put(pending.sessionId, new a_2(pending.eventName, pending.committed, pending.resultCode));
        }
    }

    // Runs the task on a background executor and logs any failure.
    public static void runInBackground(final Runnable task) {
        try {
            final String cmd = NPStringFog.decode("");
            // Exceptions thrown by the task are logged inside the executor thread, and a failure
            // to submit is logged separately; neither reaches the caller.
            TaskExecutor.execute(cmd, new Runnable() {
                    @Override
                    public void run() {
                        try {
                            task.run();
                        } catch (Throwable e) {
                            String message = NPStringFog.decode("");
                            cn.jiguang.a.LogHelpers.errorFailure(NPStringFog.decode(""), message, e);
                        }

                    }
                });
        } catch (Throwable e) {
            String message = NPStringFog.decode("");
            cn.jiguang.a.LogHelpers.errorFailure(NPStringFog.decode(""), message, e);
        }

    }

    /**
     * Per-session snapshot. a is passed to the event dispatcher, b decides the report rule and the
     * tag digit, and c is written into the report JSON.
     */
    public static final class a_2 {
        final String a;
        final boolean b;
        final String c;

        public a_2(String label, boolean enabled, String value) {
            this.a = label;
            this.b = enabled;
            this.c = value;
        }
    }
}
